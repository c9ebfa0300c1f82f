/*
 * Test helpers that drive the app through Robolectric the way a user would. They build a
 * two-colour photo, answer MainActivity's picker request with a file Uri and start FramesActivity
 * with the intent MainActivity launched. Each tap is followed by idling the main looper. The other
 * tests use start for a ready screen, saved to count written pictures, shown to read an
 * ImageView's bitmap and addText for TextActivity's round trip.
 */
package com.draronor.tulipphotoframes.vq3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.draronor.tulipphotoframes.vq3.sticker.StickerView;

import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Runs the app as a user does: the launcher, the picker's answer, then FramesActivity. */
class App {
    /**
     * Fully opaque colours. Pixel (5, 5) of the photo lies in the red half and (55, 5) in the blue
     * half.
     */
    static final int RED = Color.rgb(220, 30, 30), BLUE = Color.rgb(30, 30, 220);

    /** 60 x 40: red left half, blue right half. */
    static Bitmap photo() {
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(RED);
        // Columns 30..59 become blue, so every x below 30 stays red.
        for (int x = 30; x < 60; x++) for (int y = 0; y < 40; y++) photo.setPixel(x, y, BLUE);
        return photo;
    }

    /** Starts the launcher and answers its pick with the file; returns what it then started, or null. */
    static Intent pick(File file) {
        Activity launcher = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity shadow = shadowOf(launcher);
        // The first started activity is the picker launched in onCreate; answering it runs
        // MainActivity.onActivityResult with the file's Uri.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // This is FramesActivity when the file decoded, or null when it did not.
        return shadow.getNextStartedActivity();
    }

    static FramesActivity start() throws IOException {
        File file = File.createTempFile("photo", ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the decoded photo keeps the exact RED and BLUE values the tests
            // compare.
            photo().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return start(file);
    }

    /** The launcher's pick of the file, then the FramesActivity it opens. */
    static FramesActivity start(File file) {
        // Runs AsyncTask work inline so that it has finished before the test goes on.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        return Robolectric.buildActivity(FramesActivity.class, pick(file)).setup().get();
    }

    /** The files saved so far in the app's picture folder. */
    static File[] saved(Activity activity) {
        File[] files = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), activity.getString(R.string.app_folder)).listFiles();
        // listFiles returns null when the folder was never made, which counts here as zero files.
        return files == null ? new File[0] : files;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted before the test checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Bitmap shown(Activity activity, int id) {
        // The drawable must be a BitmapDrawable, or the cast throws.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    /** Taps Text, fills in the text screen (choice positions, 0 = none) and taps OK. */
    static StickerView addText(FramesActivity frames, String text, int font, int pattern, int color) {
        click(frames, R.id.lltext);
        ShadowActivity shadow = shadowOf(frames);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        // The text screen must be requested with code 101.
        assertEquals(101, request.requestCode);
        Activity screen = Robolectric.buildActivity(TextActivity.class, request.intent).setup().get();
        ((EditText) screen.findViewById(R.id.textInput)).setText(text);
        ((Spinner) screen.findViewById(R.id.fontChoice)).setSelection(font);
        ((Spinner) screen.findViewById(R.id.patternChoice)).setSelection(pattern);
        ((Spinner) screen.findViewById(R.id.colorChoice)).setSelection(color);
        click(screen, R.id.ok);
        // Hands TextActivity's result code and intent back to FramesActivity as the system would
        // deliver them.
        shadow.receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return (StickerView) frames.findViewById(R.id.galleryImageLayout);
    }
}
