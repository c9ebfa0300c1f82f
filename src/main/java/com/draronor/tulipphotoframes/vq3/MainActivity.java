/*
 * Opens the system picker for any image as soon as the activity is created, then decodes the
 * chosen content into ImageHolder.selectedBitmap for FramesActivity to read. Whatever the answer,
 * the activity finishes, so it never stays on screen.
 */
package com.draronor.tulipphotoframes.vq3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;

/** The start: asks for a photo and opens FramesActivity with it. */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Request code 1 is not checked when the result comes back.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                // decodeStream returns null for content that is not an image; in that case, as
                // after an IOException, nothing is started.
                ImageHolder.selectedBitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                ImageHolder.selectedBitmap = null;
            }
            if (ImageHolder.selectedBitmap != null) startActivity(new Intent(this, FramesActivity.class));
        }
        finish();
    }
}
