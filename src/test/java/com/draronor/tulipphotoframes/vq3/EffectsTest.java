/*
 * Checks the Effect gallery both through FramesActivity and on ImageEffects directly. The activity
 * tests pick gallery items by position and sample pixel (5, 5), which is in the red half of
 * App.photo. The direct tests compare exact colours worked out from the channel, convolution and
 * reflection rules, and confirm that the source bitmap keeps its pixels.
 */
package com.draronor.tulipphotoframes.vq3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics mode makes Robolectric draw real pixels, which getPixel and sameAs need in order
 * to see effect results.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectsTest {
    private final ImageEffects effects = new ImageEffects();

    /**
     * Clicks the item at position through a view from its adapter, idles the looper and returns
     * the main image's pixel at (5, 5).
     */
    private static int pick(FramesActivity activity, int position) {
        Gallery gallery = (Gallery) activity.findViewById(R.id.myGallery);
        gallery.performItemClick(gallery.getAdapter().getView(position, null, gallery), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        return App.shown(activity, R.id.imgMain).getPixel(5, 5);
    }

    @Test
    public void effectPicksShowTheirResultsAndZeroThePlainPhoto() throws Exception {
        FramesActivity activity = App.start();
        App.click(activity, R.id.effect);
        assertEquals(31, ((Gallery) activity.findViewById(R.id.myGallery)).getAdapter().getCount());
        // Position 5 must give the inverse of red 220, 30, 30, which is 255 - each channel: 35,
        // 225, 225.
        assertEquals(Color.rgb(35, 225, 225), pick(activity, 5));
        int grey = pick(activity, 1);
        // Position 1 must give equal channels, the greyscale rule.
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
        // Position 0 must bring back the unedited photo.
        assertEquals(App.RED, pick(activity, 0));
    }

    @Test
    public void lettingGoOfTheSliderLowerShowsTheEffectMoreTransparent() throws Exception {
        FramesActivity activity = App.start();
        App.click(activity, R.id.effect);
        pick(activity, 5);
        App.click(activity, R.id.save);
        App.click(activity, R.id.effect);
        SeekBar bar = (SeekBar) activity.findViewById(R.id.seekbarOpacity);
        long now = SystemClock.uptimeMillis();
        float x = bar.getWidth() / 2f, y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        // A tap at the bar's midpoint must leave the progress at 125.
        assertEquals(125, bar.getProgress());
        // red 220 under its inverse 35 at alpha 125/255
        assertEquals(129, Color.red(App.shown(activity, R.id.imgMain).getPixel(5, 5)), 3);
        App.click(activity, R.id.save);
        // One file comes from the first save and one from the second, which holds the blended
        // effect.
        assertEquals(2, App.saved(activity).length);
    }

    @Test
    public void channelRules() {
        Bitmap photo = App.photo();
        int source = photo.getPixel(5, 5);
        // Invert applied twice returns every pixel, since 255 - (255 - v) = v.
        assertTrue(effects.applyInvert(effects.applyInvert(photo)).sameAs(photo));
        int boosted = effects.applyBoost(photo, 3, 50f).getPixel(5, 5);
        // Type 3 is blue: 30 * 1.5 = 45, with red and green unchanged.
        assertEquals(Color.rgb(220, 30, 45), boosted);
        int reduced = effects.decreaseColorDepth(photo, 64).getPixel(5, 5);
        // 220 / 64 = 3 and 3 * 64 = 192, while 30 / 64 = 0.
        assertEquals(Color.rgb(192, 0, 0), reduced);
        // Red 220 * 255 clamps to 255, and green and blue times 0 give 0.
        assertEquals(Color.rgb(255, 0, 0), effects.applyColorFilter(photo, 255.0, 0.0, 0.0).getPixel(5, 5));
        // The mask 0xFF0000FF keeps only the alpha byte and the blue byte.
        assertEquals(Color.rgb(0, 0, 30), effects.applyShading(photo, 0xFF0000FF).getPixel(5, 5));
        // The source bitmap must be untouched after every effect above.
        assertEquals(source, photo.getPixel(5, 5));
    }

    @Test
    public void convolutionsKeepAFlatColourAndEmbossMakesItGrey() {
        Bitmap flat = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        flat.eraseColor(App.BLUE);
        // For each of these kernels the weights sum to the divisor, so a flat colour maps to
        // itself; sameAs compares the configs and every pixel.
        assertTrue(effects.applySmooth(flat).sameAs(flat));
        assertTrue(effects.applyGaussianBlur(flat).sameAs(flat));
        assertTrue(effects.applySharpen(flat).sameAs(flat));
        assertTrue(effects.applyMeanRemoval(flat).sameAs(flat));
        // The emboss weights sum to zero, so each channel becomes the offset 127; the corner (0,
        // 7) gives the same because edge pixels repeat.
        assertEquals(Color.rgb(127, 127, 127), effects.applyEmboss(flat).getPixel(0, 7));
    }

    @Test
    public void reflectionPutsTheMirrorBelowTheImage() {
        // A transparent 3 x 2 bitmap with one red pixel at (1, 0).
        Bitmap photo = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        photo.setPixel(1, 0, App.RED);
        Bitmap reflected = effects.applyReflection(photo);
        assertEquals(3, reflected.getWidth());
        assertEquals(4, reflected.getHeight());
        // Row 0 is mirrored onto row 3 of the four-row result.
        assertEquals(App.RED, reflected.getPixel(1, 3));
        // Row 2 copies the transparent row 1, so its pixel is 0.
        assertEquals(0, reflected.getPixel(1, 2));
    }
}
