package com.draronor.tulipphotoframes.vq3.sticker;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

/** A line of text over the photo; its paint may carry a pattern shader. */
public class StickerText extends TextView {

    public StickerText(Context context) {
        super(context);
    }

    /** Fits the text to the width of the screen, the room of the StickerView, at most a sixth of its height tall. */
    public void resizeText() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float width = getPaint().measureText(getText().toString());
        float size = width > 0 ? getTextSize() * dm.widthPixels * 0.9f / width : getTextSize();
        setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.min(size, dm.heightPixels / 6f));
    }
}
