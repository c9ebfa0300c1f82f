package com.draronor.tulipphotoframes.vq3;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import java.io.File;

public class ViewAlbumActivity extends Activity {

    /** A content:// Uri through which ImageProvider serves the saved file. */
    public static Uri getUriForFile(Context context, File file) {
        return new Uri.Builder().scheme("content").authority(context.getPackageName() + ".images")
                .path(file.getAbsolutePath()).build();
    }
}
