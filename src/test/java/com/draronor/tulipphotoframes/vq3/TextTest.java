package com.draronor.tulipphotoframes.vq3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.EditText;
import android.widget.Spinner;

import com.draronor.tulipphotoframes.vq3.sticker.StickerText;
import com.draronor.tulipphotoframes.vq3.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextTest {

    /** Taps Text, fills in the text screen (choice positions, 0 = none) and taps OK. */
    static StickerView addText(FramesActivity frames, String text, int font, int pattern, int color) {
        App.click(frames, R.id.lltext);
        ShadowActivity shadow = shadowOf(frames);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(101, request.requestCode);
        Activity screen = Robolectric.buildActivity(TextActivity.class, request.intent).setup().get();
        ((EditText) screen.findViewById(R.id.textInput)).setText(text);
        ((Spinner) screen.findViewById(R.id.fontChoice)).setSelection(font);
        ((Spinner) screen.findViewById(R.id.patternChoice)).setSelection(pattern);
        ((Spinner) screen.findViewById(R.id.colorChoice)).setSelection(color);
        App.click(screen, R.id.ok);
        shadow.receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return (StickerView) frames.findViewById(R.id.galleryImageLayout);
    }

    @Test
    public void textWithFontPatternAndColourShowsAsASticker() throws Exception {
        FramesActivity frames = App.start();
        StickerView stickers = addText(frames, "Happy Spring", 1, 2, 3);
        StickerText sticker = (StickerText) stickers.getChildAt(2);
        assertEquals("Happy Spring", sticker.getText().toString());
        assertNotNull(sticker.getPaint().getShader());
        assertEquals(Color.RED, sticker.getCurrentTextColor());
        assertSame(Typeface.createFromAsset(frames.getAssets(), "fonts/DejaVuSansMono.ttf"), sticker.getTypeface());
        addText(frames, "Second", 0, 0, 0);
        assertEquals(4, stickers.getChildCount());
    }

    @Test
    public void noFontPatternOrColourKeepsTheDefaults() throws Exception {
        FramesActivity frames = App.start();
        int defaultColor = new StickerText(frames).getCurrentTextColor();
        StickerText sticker = (StickerText) addText(frames, "Plain", 0, 0, 0).getChildAt(2);
        assertNull(sticker.getPaint().getShader());
        assertEquals(defaultColor, sticker.getCurrentTextColor());
    }

    @Test
    public void emptyTextOrBackingOutAddsNothing() throws Exception {
        FramesActivity frames = App.start();
        assertEquals(2, addText(frames, "", 1, 1, 1).getChildCount());
        App.click(frames, R.id.text);
        ShadowActivity shadow = shadowOf(frames);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, ((StickerView) frames.findViewById(R.id.galleryImageLayout)).getChildCount());
    }
}
