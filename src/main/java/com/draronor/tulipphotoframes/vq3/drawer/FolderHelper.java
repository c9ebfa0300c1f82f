package com.draronor.tulipphotoframes.vq3.drawer;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FolderHelper {

    /**
     * A new, not yet written image file in the given folder of the app's pictures directory (which
     * needs no storage permission); the folder is made if needed. Null when it can't be made.
     */
    public static File createImageFile(Context context, String folder) {
        File pictures = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File dir = new File(pictures, folder);
        if (pictures == null || !dir.isDirectory() && !dir.mkdirs()) return null;
        String name = "IMG_" + System.currentTimeMillis();
        File file = new File(dir, name + ".jpg");
        for (int n = 1; file.exists(); n++) file = new File(dir, name + "_" + n + ".jpg");
        return file;
    }
}
