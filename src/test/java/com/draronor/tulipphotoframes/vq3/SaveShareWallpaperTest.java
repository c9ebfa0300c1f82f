/*
 * Checks what FramesActivity writes and sends: saved JPEG files counted through App.saved, the
 * share chooser wrapping an ACTION_SEND, and the wallpaper request with and without the wallpaper
 * permissions. Saved pictures are compared with a tolerance because JPEG changes colours slightly.
 * Before the tap, the wallpaper cases register a cropping activity or set a rationale flag on the
 * shadow package manager.
 */
package com.draronor.tulipphotoframes.vq3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveShareWallpaperTest {
    /**
     * The permissions the wallpaper request must ask for, in this order; assertArrayEquals
     * compares them element by element.
     */
    private static final String[] WALLPAPER = {Manifest.permission.SET_WALLPAPER, Manifest.permission.SET_WALLPAPER_HINTS};

    /**
     * True when the channel differences sum to under 40: 220, 30, 30 against 210, 35, 28 gives 10
     * + 5 + 2 = 17.
     */
    private static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
    }

    @Test
    public void saveWritesTheComposedPictureOncePerEdit() throws Exception {
        FramesActivity activity = App.start();
        App.click(activity, R.id.llsave);
        File[] files = App.saved(activity);
        // The first save makes exactly one file in the picture folder.
        assertEquals(1, files.length);
        Bitmap picture = BitmapFactory.decodeFile(files[0].getPath());
        View view = activity.findViewById(R.id.galleryImageLayout);
        // The width matches the layout view, so the file holds the composed view rather than the
        // source photo.
        assertEquals(view.getWidth(), picture.getWidth());
        // x = 2 at half height falls on the frame; a quarter of the way across falls on the red
        // half of the photo.
        assertTrue(near(0xFFD4A017, picture.getPixel(2, picture.getHeight() / 2)));
        assertTrue(near(App.RED, picture.getPixel(picture.getWidth() / 4, picture.getHeight() / 2)));
        App.click(activity, R.id.save);
        // Saving again without a change must write no new file.
        assertEquals(1, App.saved(activity).length);
        App.click(activity, R.id.frame);
        Gallery gallery = (Gallery) activity.findViewById(R.id.myGallery);
        // Selecting frame 1, even with a null view, is an edit, so the next save writes a second
        // file.
        gallery.performItemClick(null, 1, 1);
        App.click(activity, R.id.save);
        assertEquals(2, App.saved(activity).length);
        // Adding a text sticker also counts as an edit and leads to a third file.
        App.addText(activity, "Hi", 0, 0, 0);
        App.click(activity, R.id.save);
        assertEquals(3, App.saved(activity).length);
    }

    @Test
    public void shareSendsTheSavedImageWithTheText() throws Exception {
        FramesActivity activity = App.start();
        App.click(activity, R.id.llshare);
        // Sharing must write the picture first: the stream in the ACTION_SEND is the file Uri of
        // the only saved file.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(App.saved(activity)[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The shared text must contain the app's name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getString(R.string.app_name)));
    }

    @Test
    public void setWallpaperWithPermissionsCropsAndSetsTheSavedPicture() throws Exception {
        FramesActivity activity = App.start();
        // Both wallpaper permissions are granted before the tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WALLPAPER);
        ComponentName cropper = new ComponentName("com.android.wallpapercropper", "WallpaperCropActivity");
        IntentFilter filter = new IntentFilter(WallpaperManager.ACTION_CROP_AND_SET_WALLPAPER);
        filter.addDataScheme("content");
        // Registers an activity that answers ACTION_CROP_AND_SET_WALLPAPER for content Uris, so
        // that the request can resolve.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(cropper);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(cropper, filter);
        App.click(activity, R.id.llsetwallpaper);
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CROP_AND_SET_WALLPAPER, crop.getAction());
        // The data must be the content Uri from getUriForFile, not a file Uri as in sharing.
        assertEquals(ViewAlbumActivity.getUriForFile(activity, App.saved(activity)[0]), crop.getData());
        // Opening that Uri through the content resolver must yield a decodable image.
        try (InputStream in = activity.getContentResolver().openInputStream(crop.getData())) {
            assertNotNull(BitmapFactory.decodeStream(in));
        }
    }

    @Test
    public void setWallpaperWithoutPermissionsAsksForThemAfterAnyRationale() throws Exception {
        FramesActivity activity = App.start();
        ShadowActivity shadow = shadowOf(activity);
        App.click(activity, R.id.setwallpaper);
        // With no rationale wanted, the permissions are requested at once with request code 3, and
        // no snackbar is added.
        assertArrayEquals(WALLPAPER, shadow.getLastRequestedPermission().requestedPermissions);
        assertEquals(3, shadow.getLastRequestedPermission().requestCode);
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.relsnackbar)).getChildCount());

        activity = App.start();
        shadow = shadowOf(activity);
        // A fresh activity in which the system asks for a rationale for SET_WALLPAPER.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.SET_WALLPAPER, true);
        App.click(activity, R.id.setwallpaper);
        // Now nothing may be requested until the snackbar's action is tapped.
        assertNull(shadow.getLastRequestedPermission());
        // The snackbar is the first child of relsnackbar; its first child holds the message and
        // its second the action.
        ViewGroup snackbar = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.relsnackbar)).getChildAt(0);
        assertEquals(activity.getString(R.string.permission_setwallpaper_rationale), ((TextView) snackbar.getChildAt(0)).getText().toString());
        snackbar.getChildAt(1).performClick();
        // Tapping the action must make the same permission request.
        assertArrayEquals(WALLPAPER, shadow.getLastRequestedPermission().requestedPermissions);
    }
}
