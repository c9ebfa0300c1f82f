/*
 * Exercises FramesActivity's screen: the picked photo under the first frame, picking and
 * reselecting frames, the swap mirror, back handling and the touch gestures on the main image.
 * Frames are told apart by the top-left colour of the frame view's background bitmap. Touch
 * gestures are built by hand as multi-pointer MotionEvents and dispatched to the image view, so
 * drag and pinch go through the view's touch handling as real fingers would.
 */
package com.draronor.tulipphotoframes.vq3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FramesActivityTest {

    private static int frameColor(FramesActivity activity) {
        // The background must be a BitmapDrawable; its top-left pixel tells which frame is shown.
        return ((BitmapDrawable) activity.findViewById(R.id.imageViewFrame).getBackground()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void startShowsThePickedPhotoUnderTheFirstFrame() throws Exception {
        FramesActivity activity = App.start();
        Bitmap shown = App.shown(activity, R.id.imgMain);
        // The shown bitmap must still have red on the left and blue on the right.
        assertEquals(App.RED, shown.getPixel(5, 5));
        assertEquals(App.BLUE, shown.getPixel(55, 5));
        // The top-left colour of the first frame.
        assertEquals(0xFFD4A017, frameColor(activity));
    }

    @Test
    public void aPickThatIsNoImageOpensNothing() throws Exception {
        File text = File.createTempFile("note", ".txt");
        Files.write(text.toPath(), "not a photo".getBytes());
        // Text does not decode as an image, so MainActivity starts nothing and pick returns null.
        assertNull(App.pick(text));
    }

    @Test
    public void framePickPutsThatFrameOverThePhoto() throws Exception {
        FramesActivity activity = App.start();
        Gallery gallery = (Gallery) activity.findViewById(R.id.myGallery);
        App.click(activity, R.id.frame);
        assertEquals(View.VISIBLE, gallery.getVisibility());
        // Two frames are listed, and position 1 must change the frame background.
        assertEquals(2, gallery.getAdapter().getCount());
        gallery.performItemClick(gallery.getAdapter().getView(1, null, gallery), 1, 1);
        assertEquals(0xFFC2185B, frameColor(activity));
        // Picking a frame must leave the opacity bar hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.seekbarOpacity).getVisibility());
        // Sharing in between must not stop the frame button from showing the gallery again.
        App.click(activity, R.id.llshare);
        App.click(activity, R.id.frame);
        assertEquals(View.VISIBLE, gallery.getVisibility());
    }

    @Test
    public void swapMirrorsThePhoto() throws Exception {
        FramesActivity activity = App.start();
        App.click(activity, R.id.llswap);
        Bitmap shown = App.shown(activity, R.id.imgMain);
        // The colours at the two sample points trade places, a left-right mirror.
        assertEquals(App.BLUE, shown.getPixel(5, 5));
        assertEquals(App.RED, shown.getPixel(55, 5));
    }

    @Test
    public void backHidesTheGalleryFirstThenCloses() throws Exception {
        FramesActivity activity = App.start();
        App.click(activity, R.id.lleffect);
        // The first back press must only hide the gallery, as INVISIBLE, and the bar, as GONE.
        activity.onBackPressed();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.myGallery).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.seekbarOpacity).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Finishing must leave ImageHolder's bitmap unrecycled.
        assertFalse(ImageHolder.selectedBitmap.isRecycled());
    }

    /** A touch event with one pointer per x, y pair. */
    private static MotionEvent touch(int action, float... xy) {
        // Each x, y pair becomes one pointer, with ids 0, 1 and so on in order.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Everything besides the action and the pointers is zero, apart from the two precisions,
        // which are 1.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void dragMovesAndPinchZoomsThePhoto() throws Exception {
        ImageView photo = (ImageView) App.start().findViewById(R.id.imgMain);
        float[] before = new float[9], after = new float[9];
        photo.getImageMatrix().getValues(before);
        // A drag from (10, 10) to (40, 30) must move the translation by exactly (30, 20).
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 30));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 40, 30));
        photo.getImageMatrix().getValues(after);
        assertEquals(before[Matrix.MTRANS_X] + 30, after[Matrix.MTRANS_X], 0.01);
        assertEquals(before[Matrix.MTRANS_Y] + 20, after[Matrix.MTRANS_Y], 0.01);

        // The new down resets start to the dragged matrix.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // Pointer index 1 goes down 50 pixels from the first, above the 10-pixel threshold, which
        // enters zoom mode.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 100, 150, 100));
        // The spacing grows from 50 to 100, a scale of 2 around the midpoint (125, 100).
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 75, 100, 175, 100));
        photo.getImageMatrix().getValues(before);
        // before now holds the zoomed values, whose scale must be twice the scale after the drag.
        assertEquals(2 * after[Matrix.MSCALE_X], before[Matrix.MSCALE_X], 0.01);
    }
}
