package com.draronor.tulipphotoframes.vq3;

public class Styles {
    public static class Styleable {
        /** Index 0: the background of a gallery item. */
        public static final int[] Gallery1 = {android.R.attr.galleryItemBackground};
    }
}
