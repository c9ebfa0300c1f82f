/*
 * Robolectric tests that start the frames screen with App.start, add text stickers through
 * App.addText, and then read the sticker view's children to check the text, shader, colour,
 * typeface and count.
 */
package com.draronor.tulipphotoframes.vq3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;

import com.draronor.tulipphotoframes.vq3.sticker.StickerText;
import com.draronor.tulipphotoframes.vq3.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextTest {

    @Test
    public void textWithFontPatternAndColourShowsAsASticker() throws Exception {
        FramesActivity frames = App.start();
        StickerView stickers = App.addText(frames, "Happy Spring", 1, 2, 3);
        // The text sticker is the third child, because the sticker view already holds two children
        // before any text is added, as the empty-text test counts.
        StickerText sticker = (StickerText) stickers.getChildAt(2);
        assertEquals("Happy Spring", sticker.getText().toString());
        assertNotNull(sticker.getPaint().getShader());
        assertEquals(Color.RED, sticker.getCurrentTextColor());
        assertSame(Typeface.createFromAsset(frames.getAssets(), "fonts/DejaVuSansMono.ttf"), sticker.getTypeface());
        // A second text adds one more child, so two texts on top of the two starting children make
        // four.
        App.addText(frames, "Second", 0, 0, 0);
        assertEquals(4, stickers.getChildCount());
    }

    @Test
    public void noFontPatternOrColourKeepsTheDefaults() throws Exception {
        FramesActivity frames = App.start();
        // A fresh StickerText gives the colour a sticker should keep when the last three arguments
        // are zero.
        int defaultColor = new StickerText(frames).getCurrentTextColor();
        StickerText sticker = (StickerText) App.addText(frames, "Plain", 0, 0, 0).getChildAt(2);
        assertNull(sticker.getPaint().getShader());
        assertEquals(defaultColor, sticker.getCurrentTextColor());
    }

    @Test
    public void emptyTextOrBackingOutAddsNothing() throws Exception {
        FramesActivity frames = App.start();
        assertEquals(2, App.addText(frames, "", 1, 1, 1).getChildCount());
        App.click(frames, R.id.text);
        ShadowActivity shadow = shadowOf(frames);
        // The activity started by the text button gets its result back as cancelled, with no data,
        // on the same intent.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, ((StickerView) frames.findViewById(R.id.galleryImageLayout)).getChildCount());
    }
}
