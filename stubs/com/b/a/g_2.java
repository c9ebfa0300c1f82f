/*
 * Stand-in for the image loader library that the app links against (com.b.a), with only the calls the
 * app makes. It loads at once, on the calling thread, through the platform: "file:///android_asset/..."
 * from the AssetManager, any other URI through the ContentResolver, anything else as a file path.
 */
package com.b.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class g_2 {
    private static final String ASSETS = "file:///android_asset/";
    private final Context context;
    private String model;

    private g_2(Context context) {
        this.context = context;
    }

    public static g_2 b(Context context) {
        return new g_2(context);
    }

    /** The image to load: an asset URL, a URI or a path. */
    public g_2 a(Object model) {
        this.model = String.valueOf(model);
        return this;
    }

    /** As a bitmap: every load here is one. */
    public g_2 h() {
        return this;
    }

    public void a(ImageView view) {
        view.setImageBitmap(load());
    }

    /** Hands the bitmap to the target; a model that does not decode reaches no target. */
    public void a(com.b.a.h.b.g<Bitmap> target) {
        Bitmap bitmap = load();
        if (bitmap != null) target.a(bitmap, null);
    }

    private Bitmap load() {
        try (InputStream in = model.startsWith(ASSETS) ? context.getAssets().open(model.substring(ASSETS.length()))
                : model.contains("://") ? context.getContentResolver().openInputStream(Uri.parse(model))
                : new FileInputStream(model)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
