/*
 * Builds every effect from four helpers. map runs a per-pixel function over a copied pixel array.
 * channels narrows that to red, green and blue, keeping alpha and clamping each result. convolve
 * weighs each pixel's 3x3 neighbourhood, and hsv edits hue and saturation. Each public effect only
 * picks a helper and its arguments, so the source bitmap is read and a fresh ARGB_8888 bitmap is
 * returned. The one shared state is the Random instance, which makes the scatter and flea effects
 * differ from call to call.
 */
package com.draronor.tulipphotoframes.vq3;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Random;

/** The effects of the Effect gallery. Each returns a new bitmap computed from the source's pixels. */
public class ImageEffects {
    /**
     * Shared by scatter and applyFlea and created without a seed, so each run of these effects
     * gives a different pattern.
     */
    private final Random random = new Random();

    private interface PixelMap {
        int apply(int argb);
    }

    /** channel: 0 red, 1 green, 2 blue; the result is clamped to 0..255. */
    private interface ChannelMap {
        double apply(int value, int channel);
    }

    /**
     * Copies the whole bitmap with a stride equal to its width, so index y * w + x holds the pixel
     * at (x, y).
     */
    private static int[] pixels(Bitmap src) {
        int[] pixels = new int[src.getWidth() * src.getHeight()];
        src.getPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        return pixels;
    }

    /**
     * Rewrites the copied array in place and builds a new bitmap from it, so src itself is never
     * changed; the result is ARGB_8888 whatever the source's config.
     */
    private static Bitmap map(Bitmap src, PixelMap f) {
        int[] pixels = pixels(src);
        for (int i = 0; i < pixels.length; i++) pixels[i] = f.apply(pixels[i]);
        return Bitmap.createBitmap(pixels, src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
    }

    private static Bitmap channels(Bitmap src, ChannelMap f) {
        // Alpha passes through unchanged; f gets the channel index 0, 1, 2 in red, green, blue
        // order, which is how applyBoost, applyColorFilter and applyGamma index their factors.
        return map(src, p -> argb(Color.alpha(p), f.apply(Color.red(p), 0), f.apply(Color.green(p), 1), f.apply(Color.blue(p), 2)));
    }

    private static int argb(int alpha, double red, double green, double blue) {
        return Color.argb(alpha, clamp(red), clamp(green), clamp(blue));
    }

    private static int clamp(double value) {
        // Rounds to the nearest integer, then clamps: 300.4 gives 255, -3.6 gives 0 and 127.5
        // gives 128.
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }

    /** A 3x3 convolution, the kernel row by row; the border pixels repeat past the edges. */
    private static Bitmap convolve(Bitmap src, int[] kernel, int divisor, int offset) {
        int w = src.getWidth(), h = src.getHeight();
        int[] in = pixels(src), out = new int[in.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Sums are kept as doubles, so a negative or over-255 total survives until the
                // divisor and offset are applied; only argb clamps it.
                double[] sum = new double[3];
                for (int k = 0; k < 9; k++) {
                    // k / 3 - 1 and k % 3 - 1 give row and column offsets of -1..1, so k = 0 is
                    // the top-left and k = 4 the centre; clamping y and x to the bitmap repeats
                    // the edge pixels.
                    int p = in[Math.max(0, Math.min(h - 1, y + k / 3 - 1)) * w + Math.max(0, Math.min(w - 1, x + k % 3 - 1))];
                    sum[0] += Color.red(p) * kernel[k];
                    sum[1] += Color.green(p) * kernel[k];
                    sum[2] += Color.blue(p) * kernel[k];
                }
                // Alpha comes from the centre pixel alone. A flat colour under the emboss kernel
                // sums to 4 - 4 = 0, so each channel becomes 0 / 1 + 127 = 127.
                out[y * w + x] = argb(Color.alpha(in[y * w + x]), sum[0] / divisor + offset, sum[1] / divisor + offset, sum[2] / divisor + offset);
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    /** Turns the hue by hueShift degrees and multiplies the saturation. */
    private static Bitmap hsv(Bitmap src, float hueShift, float saturation) {
        return map(src, p -> {
            float[] hsv = new float[3];
            Color.colorToHSV(p, hsv);
            // The modulo keeps a non-negative shift inside 0..360; a hue of 300 shifted by 180
            // gives 480, which becomes 120.
            hsv[0] = (hsv[0] + hueShift) % 360;
            // Capped at 1 so that a factor such as 2 cannot leave the valid range; a grey pixel
            // has saturation 0 and stays grey.
            hsv[1] = Math.min(1, hsv[1] * saturation);
            return Color.HSVToColor(Color.alpha(p), hsv);
        });
    }

    /** Replaces one pixel in twenty, at random, by the colour. */
    private Bitmap scatter(Bitmap src, int color) {
        // Each pixel draws its own number, so on average 1 pixel in 20 changes, and the count
        // varies between calls.
        return map(src, p -> random.nextInt(20) == 0 ? color : p);
    }

    public Bitmap applyGreyscale(Bitmap src) {
        return map(src, p -> {
            // Weighted luminance: red 220, green 30 and blue 30 give 65.78 + 17.61 + 3.42 = 86.81,
            // which rounds to 87.
            int grey = clamp(0.299 * Color.red(p) + 0.587 * Color.green(p) + 0.114 * Color.blue(p));
            return Color.argb(Color.alpha(p), grey, grey, grey);
        });
    }

    /** type 1 boosts red, 2 green, 3 blue, by percent. */
    public Bitmap applyBoost(Bitmap src, int type, float percent) {
        // c is 0-based and type is 1-based, hence type - 1. Any type outside 1..3 leaves every
        // channel as it is. Blue 30 boosted by 50 percent becomes 45.
        return channels(src, (v, c) -> c == type - 1 ? v * (1 + percent / 100) : v);
    }

    public Bitmap applyInvert(Bitmap src) {
        return channels(src, (v, c) -> 255 - v);
    }

    public Bitmap applyColorFilter(Bitmap src, double red, double green, double blue) {
        double[] factors = {red, green, blue};
        // Plain per-channel multipliers, with the product clamped: a factor of 255 on red 220
        // saturates at 255.
        return channels(src, (v, c) -> v * factors[c]);
    }

    /** Each channel drops to a multiple of bitOffset. */
    public Bitmap decreaseColorDepth(Bitmap src, int bitOffset) {
        // Integer division floors the value: with a bitOffset of 64, 220 becomes 3 * 64 = 192 and
        // 30 becomes 0. A bitOffset of 0 throws ArithmeticException.
        return channels(src, (v, c) -> v / bitOffset * bitOffset);
    }

    public Bitmap applyEmboss(Bitmap src) {
        // The weights sum to zero, so flat areas land on the grey offset 127 and only edges stand
        // out.
        return convolve(src, new int[]{-1, 0, -1, 0, 4, 0, -1, 0, -1}, 1, 127);
    }

    public Bitmap applyEngrave(Bitmap src) {
        // The weights sum to zero, so flat areas become 95 and only a change from the upper-left
        // neighbour shows.
        return convolve(src, new int[]{-2, 0, 0, 0, 2, 0, 0, 0, 0}, 1, 95);
    }

    public Bitmap applySharpen(Bitmap src) {
        // The weights sum to 11 - 8 = 3, equal to the divisor, so a flat colour is unchanged.
        return convolve(src, new int[]{0, -2, 0, -2, 11, -2, 0, -2, 0}, 3, 0);
    }

    public Bitmap applySmooth(Bitmap src) {
        // Nine equal weights over a divisor of 9 give the plain average of the neighbourhood.
        return convolve(src, new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1}, 9, 0);
    }

    /** Spreads each channel away from the middle grey by the factor value. */
    public Bitmap applyContrast(Bitmap src, double value) {
        // 128 is the fixed point. With a value of 2, 220 maps to 312 and clamps to 255, while 30
        // maps to -68 and clamps to 0. Values below 1 pull colours towards grey.
        return channels(src, (v, c) -> (v - 128) * value + 128);
    }

    public Bitmap applyGaussianBlur(Bitmap src) {
        // The weights sum to 16, equal to the divisor, so a flat colour is unchanged while the
        // centre counts most.
        return convolve(src, new int[]{1, 2, 1, 2, 4, 2, 1, 2, 1}, 16, 0);
    }

    public Bitmap applyMeanRemoval(Bitmap src) {
        // The weights sum to 1, so flat areas stay the same and differences from the neighbours
        // are amplified.
        return convolve(src, new int[]{-1, -1, -1, -1, 9, -1, -1, -1, -1}, 1, 0);
    }

    /** Lifts each channel half way to white. */
    public Bitmap applyHighlight(Bitmap src) {
        // 220 becomes 237.5, which rounds to 238; 255 stays 255.
        return channels(src, (v, c) -> v + (255 - v) / 2.0);
    }

    public Bitmap applySnow(Bitmap src) {
        return scatter(src, Color.WHITE);
    }

    public Bitmap applyFlea(Bitmap src) {
        // Every channel of every pixel gets its own offset from -64 to 64 inclusive, clamped
        // afterwards.
        return channels(src, (v, c) -> v + random.nextInt(129) - 64);
    }

    public Bitmap applyBlackFilter(Bitmap src) {
        return scatter(src, Color.BLACK);
    }

    public Bitmap applyGamma(Bitmap src, double red, double green, double blue) {
        double[] gamma = {red, green, blue};
        // A gamma above 1 brightens mid tones: 64 with gamma 2 gives 255 * sqrt(0.251), about
        // 127.8, which rounds to 128. Values of 0 and 255 stay fixed.
        return channels(src, (v, c) -> 255 * Math.pow(v / 255.0, 1 / gamma[c]));
    }

    /** Keeps of each pixel only the bits of the colour. */
    public Bitmap applyShading(Bitmap src, int shadingColor) {
        // A bitwise AND on the whole ARGB word, alpha included. With 0xFF0000FF, red 220 and green
        // 30 vanish, leaving full alpha and blue 30.
        return map(src, p -> p & shadingColor);
    }

    public Bitmap applySaturation(Bitmap src) {
        // Keeps the hue and doubles the saturation, capped at 1.
        return hsv(src, 0, 2);
    }

    public Bitmap applyHue(Bitmap src) {
        // Half a turn of the colour wheel with saturation kept, which swaps each colour for its
        // complement.
        return hsv(src, 180, 1);
    }

    /** The image with its mirror image below it. */
    public Bitmap applyReflection(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        // The array is twice the image's height. getPixels fills the top half and the row copies
        // below fill the bottom half.
        int[] pixels = new int[w * h * 2];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        // Row h + y takes row h - 1 - y, so the bottom row sits directly under itself. For h = 2,
        // row 2 copies row 1 and row 3 copies row 0.
        for (int y = 0; y < h; y++) System.arraycopy(pixels, (h - 1 - y) * w, pixels, (h + y) * w, w);
        return Bitmap.createBitmap(pixels, w, h * 2, Bitmap.Config.ARGB_8888);
    }
}
