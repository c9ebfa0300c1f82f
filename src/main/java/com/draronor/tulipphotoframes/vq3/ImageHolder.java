package com.draronor.tulipphotoframes.vq3;

import android.graphics.Bitmap;

/** The photo picked at the start, handed on to FramesActivity. */
public class ImageHolder {
    public static Bitmap selectedBitmap;
}
