/*
 * Edits a chosen photo inside a frame and lets the user save, share or set it as wallpaper.
 * onCreate gathers frame and effect asset URIs, shows the first frame over a mutable copy of
 * ImageHolder.selectedBitmap, and wires one gallery that lists either frames or effects depending
 * on mode. An effect pick runs EffectTask, which filters originalBitmap into currentBitmap off the
 * UI thread. The opacity seek bar then redraws currentBitmap at a chosen alpha over
 * originalBitmap. Text stickers come back from TextActivity through onActivityResult. Every edit
 * clears the static savedImagePath, so save, share and wallpaper know a fresh file must be written
 * first.
 */
package com.draronor.tulipphotoframes.vq3;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.design.widget.Snackbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.b.a.g_2;
import com.google.android.gms.ads.a_2;
import com.draronor.adsconfig.AdsAnalytics;
import com.draronor.adsconfig.AdsManager;
import com.draronor.tulipphotoframes.vq3.drawer.FolderHelper;
import com.draronor.tulipphotoframes.vq3.sticker.StickerText;
import com.draronor.tulipphotoframes.vq3.sticker.StickerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Handles its own button clicks through onClick. Several actions route through AdsManager before
 * they run.
 */
public class FramesActivity extends Activity implements View.OnClickListener {
    /**
     * Set from the display metrics in onCreate. GalleryAdapter sizes its thumbnails from
     * screenHeight, and the pre-KitKat wallpaper path passes both values to
     * suggestDesiredDimensions.
     */
    public static int screenWidth;
    public static int screenHeight;


    /**
     * Holds "", "Frames" or "Effects". The gallery click handler treats any value other than
     * "Frames" as an effect pick. Back and save reset it to "", which forces the next show*Gallery
     * call to set a new adapter.
     */
    private String mode = "";
    /**
     * originalBitmap is the unfiltered base that every effect starts from and the bottom layer of
     * each overlay. currentBitmap is the latest effect output, the layer whose alpha the seek bar
     * controls. swapImages replaces both.
     */
    private Bitmap originalBitmap, currentBitmap;

    private Gallery gallery;
    /**
     * Filled once in onCreate. A gallery position indexes these lists. For effects, the same
     * position also picks the case in applyEffect, so the thumbnail shown at position n sits over
     * effect n only while the asset order lines up with the switch.
     */
    private ArrayList<String> frameList = new ArrayList<>();
    private ArrayList<String> effectList = new ArrayList<>();

    private ImageView imageView;
    private ImageView frameView;
    private StickerView stickerView;
    private DiscreteSeekBar seekBar;
    private ImageEffects effects;
    private StickerText sticker;
    /**
     * Path of the most recent saved file. null means the current edit is not on disk yet. It is
     * static, so it is shared across instances, and onCreate clears it.
     */
    private static String savedImagePath = null;
    /**
     * View that the permission-rationale Snackbar attaches to.
     */
    private View snackbarAnchor;


    /**
     * Goes through saveImage first, which writes only while savedImagePath is null. It then
     * decodes whatever file savedImagePath names as ARGB_8888. Only the pre-KitKat wallpaper
     * branch calls it.
     */
    @Keep
    private Bitmap loadBitmapFromUri() {
        saveImage();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(savedImagePath, options);
    }

    private boolean collectEffectAssets(String path) {
        try {
            String[] list = getAssets().list(path);
            if (list.length > 0) {
                for (String file : list)
                    if (!collectEffectAssets(path + "/" + file))
                        return false;
            } else {
                effectList.add("file:///android_asset/" + path);
            }
        } catch (IOException e) {
            return false;
        }
        return true;

    }

    /**
     * Same recursive walk as collectEffectAssets, but it fills frameList. The first entry it adds
     * becomes the default frame in onCreate.
     */
    private boolean collectFrameAssets(String path) {
        try {
            String[] list = getAssets().list(path);
            if (list.length > 0) {
                for (String file : list)
                    if (!collectFrameAssets(path + "/" + file))
                        return false;
            } else {
                frameList.add("file:///android_asset/" + path);
            }
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frames);
        AdsAnalytics.getInstance(getApplicationContext()).logEvent("FrameActivity onCreate");
        // The metrics must be read before any GalleryAdapter view is built, because thumbnail
        // sizes are derived from screenHeight.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;

        // Both lists must be filled before frameList.get(0) below. The boolean results are
        // ignored, so a failed walk just leaves a shorter list.
        collectFrameAssets("frame");
        collectEffectAssets("effect");
        // A new editing session starts unsaved, even if an earlier instance left a path in the
        // static field.
        savedImagePath = null;


        // Each action has both a container id and an inner view id, and onClick gives each pair
        // one shared case. Tapping either view does the same thing.
        findViewById(R.id.llframe).setOnClickListener(this);
        findViewById(R.id.lleffect).setOnClickListener(this);
        findViewById(R.id.lltext).setOnClickListener(this);
        findViewById(R.id.llswap).setOnClickListener(this);
        findViewById(R.id.llsetwallpaper).setOnClickListener(this);
        findViewById(R.id.llsave).setOnClickListener(this);
        findViewById(R.id.llshare).setOnClickListener(this);


        snackbarAnchor = findViewById(R.id.relsnackbar);

        findViewById(R.id.frame).setOnClickListener(this);
        findViewById(R.id.effect).setOnClickListener(this);
        findViewById(R.id.text).setOnClickListener(this);
        findViewById(R.id.swap).setOnClickListener(this);
        findViewById(R.id.setwallpaper).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        stickerView = (StickerView) findViewById(R.id.galleryImageLayout);
        imageView = (ImageView) findViewById(R.id.imgMain);
        imageView.setOnTouchListener(new ImageTouchListener(this, imageView));
        imageView.setImageBitmap(ImageHolder.selectedBitmap);
        frameView = (ImageView) findViewById(R.id.imageViewFrame);
        // The bitmap handed to the callback becomes the frame view's background. Entry 0 of
        // frameList is the frame shown before the user picks one.
        g_2.b(getApplicationContext()).a(frameList.get(0)).h().a(new com.b.a.h.b.g<Bitmap>() {
            @Override
            public void a(final Bitmap bitmap, final com.b.a.h.a.c<? super Bitmap> animation) {
                BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                frameView.setBackground(drawable);
            }
        });
        seekBar = (DiscreteSeekBar) findViewById(R.id.seekbarOpacity);

        // copy() makes a separate mutable ARGB_8888 bitmap. Effects start from this copy, and this
        // copy is what onBackPressed and onDestroy recycle.
        originalBitmap = ImageHolder.selectedBitmap.copy(Bitmap.Config.ARGB_8888, true);
        effects = new ImageEffects();
        // Before any effect is chosen, currentBitmap is the original itself, so moving the slider
        // blends the photo with itself.
        currentBitmap = originalBitmap;
        imageView.setImageBitmap(originalBitmap);
        gallery = (Gallery) findViewById(R.id.myGallery);

        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A frame pick only replaces the frame view's background. The seek bar is hidden
                // because opacity applies to the effect layer alone.
                if (mode.equals("Frames")) {
                    g_2.b(getApplicationContext()).a(frameList.get(position)).h().a(new com.b.a.h.b.g<Bitmap>() {
                        @Override
                        public void a(final Bitmap bitmap, final com.b.a.h.a.c<? super Bitmap> animation) {
                            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                            frameView.setBackground(drawable);
                        }
                    });
                    seekBar.setVisibility(View.GONE);
                } else {
                    if (seekBar.getVisibility() != View.VISIBLE)
                        seekBar.setVisibility(View.VISIBLE);
                    // Effects always start from originalBitmap, never from currentBitmap, so picks
                    // do not stack. Choosing 1 and then 13 sharpens the original, not the
                    // greyscale result.
                    new EffectTask(originalBitmap, position).execute(new Void[0]);
                }
                // Frame and effect picks both mark the image as unsaved.
                savedImagePath = null;
            }
        });

        // The progress value is used directly as a Paint alpha, where 0 is transparent and 255 is
        // opaque. At the maximum of 250 the effect is nearly opaque. At 125 an opaque effect pixel
        // is drawn at about 49% over the original.
        seekBar.setMax(250);
        // Only callback b does work. It redraws currentBitmap at the current progress alpha over
        // originalBitmap and marks the edit unsaved. The other two callbacks are empty.
        seekBar.setOnProgressChangeListener(new DiscreteSeekBar.d() {
            @Override
            public void a(DiscreteSeekBar discreteSeekBar, int progress, boolean fromUser) {
            }

            @Override
            public void a(DiscreteSeekBar discreteSeekBar) {
            }

            @Override
            public void b(DiscreteSeekBar discreteSeekBar) {
                showOverlay(withAlpha(currentBitmap, discreteSeekBar.getProgress()));
                savedImagePath = null;

            }
        });
    }

    /**
     * Request 101 comes from openTextEditor. A sticker is added only when data carries a "text"
     * extra; resultCode is not consulted.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 101 && data != null && data.getStringExtra("text") != null) {
            // fontstyle is an asset path passed to Typeface.createFromAsset. patternstyle is
            // handed to the image loader, and the bitmap that comes back becomes a repeating
            // shader on the paint of whichever object the sticker field holds when the callback
            // runs. Empty strings skip both steps.
            String fontStyle = data.getExtras().getString("fontstyle");
            String patternStyle = data.getExtras().getString("patternstyle");
            // getInt gives 0 when the extra is absent. The check below treats 0 as "keep the
            // sticker's own colour".
            int textColor = data.getExtras().getInt("textcolor");

            sticker = new StickerText(this);
            sticker.setText(data.getStringExtra("text"));
            if (fontStyle != null && !fontStyle.equalsIgnoreCase("")) {
                sticker.setTypeface(Typeface.createFromAsset(getAssets(), fontStyle));
            }
            if (patternStyle != null && !patternStyle.equals("")) {
                g_2.b(getApplicationContext())
                        .a(patternStyle).h().a(new com.b.a.h.b.g<Bitmap>() {
                    @Override
                    public void a(final Bitmap bitmap, final com.b.a.h.a.c<? super Bitmap> animation) {
                        sticker.getPaint().setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                    }
                });
            }
            if (textColor != 0) {
                sticker.setTextColor(textColor);
            }
            sticker.resizeText();

            stickerView.addSticker(sticker);
            savedImagePath = null;

        }

        // The superclass receives every result, including the 101 results handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Maps a gallery position to one ImageEffects call, stores the output in currentBitmap and
     * returns it. It runs on EffectTask's background thread. Case 0 ignores source and restores
     * originalBitmap. A position above 30 matches no case, so the previous currentBitmap is
     * returned unchanged.
     */
    private Bitmap applyEffect(Bitmap source, int effect) {
        switch (effect) {
            case 0:
                currentBitmap = originalBitmap;
                break;
            case 1:
                currentBitmap = effects.applyGreyscale(source);
                break;
            case 2:
                currentBitmap = effects.applyBoost(source, 1, 40f);
                break;
            case 3:
                currentBitmap = effects.applyBoost(source, 2, 30f);
                break;
            case 4:
                currentBitmap = effects.applyBoost(source, 3, 67f);
                break;
            case 5:
                currentBitmap = effects.applyInvert(source);
                break;
            case 6:
                currentBitmap = effects.applyColorFilter(source, 0.0, 0.0, 255.0);
                break;
            case 7:
                currentBitmap = effects.decreaseColorDepth(source, 32);
                break;
            case 8:
                currentBitmap = effects.decreaseColorDepth(source, 64);
                break;
            case 9:
                currentBitmap = effects.applyColorFilter(source, 0.0, 255.0, 0.0);
                break;
            case 10:
                currentBitmap = effects.applyColorFilter(source, 255.0, 0.0, 0.0);
                break;
            case 11:
                currentBitmap = effects.applyEmboss(source);
                break;
            case 12:
                currentBitmap = effects.applyEngrave(source);
                break;
            case 13:
                currentBitmap = effects.applySharpen(source);
                break;
            case 14:
                currentBitmap = effects.applySmooth(source);
                break;
            case 15:
                currentBitmap = effects.applyContrast(source, 1.8);
                break;
            case 16:
                currentBitmap = effects.applyGaussianBlur(source);
                break;
            case 17:
                currentBitmap = effects.applyMeanRemoval(source);
                break;
            case 18:
                currentBitmap = effects.applyHighlight(source);
                break;
            case 19:
                currentBitmap = effects.applySnow(source);
                break;
            case 20:
                currentBitmap = effects.applyFlea(source);
                break;
            case 21:
                currentBitmap = effects.applyBlackFilter(source);
                break;
            case 22:
                currentBitmap = effects.applyGamma(source, 1.5, 0.6, 0.12);
                break;
            case 23:
                currentBitmap = effects.applyGamma(source, 1.2, 0.87, 2.1);
                break;
            case 24:
                currentBitmap = effects.applyGamma(source, 0.88, 2.45, 1.43);
                break;
            case 25:
                currentBitmap = effects.applyShading(source, 0xFF00FFFF);
                break;
            case 26:
                currentBitmap = effects.applyShading(source, 0xFF00FF00);
                break;
            case 27:
                currentBitmap = effects.applyShading(source, 0xFFFFFF00);
                break;
            case 28:
                currentBitmap = effects.applySaturation(source);
                break;
            case 29:
                currentBitmap = effects.applyHue(source);
                break;
            case 30:
                currentBitmap = effects.applyReflection(source);
                break;

        }
        return currentBitmap;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBackPressed() {
        // Cleared on every back press, so the next Frames or Effects tap sets a fresh adapter.
        mode = "";
        // The first back press only hides the gallery and seek bar. A back press with the gallery
        // already hidden clears the image, recycles originalBitmap and leaves the activity.
        if (gallery.getVisibility() == View.VISIBLE) {
            gallery.setVisibility(View.INVISIBLE);
            if (seekBar.getVisibility() == View.VISIBLE) seekBar.setVisibility(View.GONE);
        } else {
            // The view stops referencing the bitmap before it is recycled, so it is not asked to
            // draw a recycled bitmap.
            imageView.setImageBitmap(null);
            originalBitmap.recycle();
            System.gc();
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Recycles the working copy made in onCreate when the activity is torn down.
        originalBitmap.recycle();
        System.gc();
        super.onDestroy();
    }

    /**
     * Save, text and wallpaper share one pattern. When AdsManager.shouldShowAd() is true, the
     * action is deferred to the listener's c() or a(int) callback. Otherwise it runs at once.
     * Frame, effect and swap call showInterstitial and then carry on immediately.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
            case R.id.llsave:
                AdsAnalytics.getInstance(getApplicationContext()).logEvent("FrameActivity onClick llsave");

                if (AdsManager.shouldShowAd()) {

                    final com.google.android.gms.ads.h interstitial = AdsManager.getInstance(getApplicationContext()).newInterstitial();
                    interstitial.a(new a_2() {
                        @Override
                        public void c() {
                            super.c();
                            hideGalleryAndSave();
                        }

                        @Override
                        public void a() {
                            super.a();
                            if (interstitial.a()) {
                                interstitial.b();
                            }
                        }


                        @Override
                        public void a(int errorCode) {
                            super.a(errorCode);
                            hideGalleryAndSave();
                        }
                    });

                } else {
                    hideGalleryAndSave();
                }

                break;

            case R.id.share:
            case R.id.llshare:
                AdsAnalytics.getInstance(getApplicationContext()).logEvent("FrameActivity onClick llshare");

                AdsManager.shouldShowAd();
                shareImage();
                break;

            case R.id.frame:
            case R.id.llframe:
                AdsAnalytics.getInstance(getApplicationContext()).logEvent("FrameActivity onClick llframe");
                AdsManager.getInstance(getApplicationContext()).showInterstitial(this);
                showFrameGallery();
                break;

            case R.id.effect:
            case R.id.lleffect:
                AdsAnalytics.getInstance(getApplicationContext()).logEvent("FrameActivity onClick lleffect");
                AdsManager.getInstance(getApplicationContext()).showInterstitial(this);
                showEffectGallery();
                break;
            case R.id.text:
            case R.id.lltext:
                // This non-cancelable dialog blocks input until one of the listener callbacks or
                // the no-ad branch dismisses it.
                final ProgressDialog progress = new ProgressDialog(FramesActivity.this);
                progress.setTitle("Loading...");
                progress.setIndeterminate(true);
                progress.setCancelable(false);
                progress.setMessage("Processing...");
                progress.show();
                if (AdsManager.shouldShowAd()) {

                    final com.google.android.gms.ads.h interstitial = AdsManager.getInstance(getApplicationContext()).newInterstitial();
                    interstitial.a(new a_2() {
                        @Override
                        public void c() {
                            super.c();
                            progress.dismiss();
                            openTextEditor();
                        }

                        @Override
                        public void a(int errorCode) {
                            super.a(errorCode);
                            progress.dismiss();
                            openTextEditor();
                        }

                        @Override
                        public void a() {
                            super.a();
                            if (interstitial.a()) {
                                interstitial.b();
                            }
                        }
                    });

                } else {
                    progress.dismiss();
                    openTextEditor();
                }
                // Logged after the branch, so it is recorded whether or not an ad path was taken.
                AdsAnalytics.getInstance(getApplicationContext()).logEvent("FrameActivity onClick lltext");

                break;
            case R.id.swap:
            case R.id.llswap:
                AdsAnalytics.getInstance(getApplicationContext()).logEvent("FrameActivity onClick llswap");
                AdsManager.getInstance(getApplicationContext()).showInterstitial(this);
                swapImages();
                break;
            case R.id.setwallpaper:
            case R.id.llsetwallpaper:
                // Both permissions must pass the check. Otherwise this tap only asks for them and
                // does not set the wallpaper.
                if (android.support.v4.b.a.a((Context) this, Manifest.permission.SET_WALLPAPER)
                        == PackageManager.PERMISSION_GRANTED &&
                        android.support.v4.b.a.a((Context) this, Manifest.permission.SET_WALLPAPER_HINTS)
                                == PackageManager.PERMISSION_GRANTED) {
                    final ProgressDialog pd = new ProgressDialog(FramesActivity.this);
                    pd.setTitle("Loading...");
                    pd.setIndeterminate(true);
                    pd.setCancelable(false);
                    pd.setMessage("Processing...");
                    pd.show();
                    if (AdsManager.shouldShowAd()) {

                        final com.google.android.gms.ads.h interstitial = AdsManager.getInstance(getApplicationContext()).newInterstitial();
                        interstitial.a(new a_2() {
                            @Override
                            public void c() {
                                super.c();
                                pd.dismiss();
                                selectSetWallpaper();
                            }

                            @Override
                            public void a(int errorCode) {
                                super.a(errorCode);
                                pd.dismiss();
                                selectSetWallpaper();
                            }

                            @Override
                            public void a() {
                                super.a();
                                if (interstitial.a()) {
                                    interstitial.b();
                                }
                            }
                        });

                    } else {
                        pd.dismiss();
                        selectSetWallpaper();
                    }
                } else {
                    requestWallpaperPermission();
                }
                AdsAnalytics.getInstance(getApplicationContext()).logEvent("FrameActivity onClick llsetwallpaper");
                break;

        }
    }

    /**
     * Does nothing below Android M. On M and above, the check result decides between requesting
     * both permissions directly with request code 3 and first showing an indefinite rationale
     * Snackbar whose OK action makes that same request.
     */
    private void requestWallpaperPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!android.support.v4.b.a.a(this, Manifest.permission.SET_WALLPAPER)
                    && !android.support.v4.b.a.a(this, Manifest.permission.SET_WALLPAPER_HINTS)) {
                // No rationale needed: request the permissions directly.
                android.support.v4.b.a.a(this,
                        new String[]{Manifest.permission.SET_WALLPAPER, Manifest.permission.SET_WALLPAPER_HINTS},
                        3);
            } else {

                Snackbar.a(snackbarAnchor, R.string.permission_setwallpaper_rationale,
                        Snackbar.LENGTH_INDEFINITE)
                        .a(R.string.ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    android.support.v4.b.a
                                            .a(FramesActivity.this, new String[]{Manifest.permission.SET_WALLPAPER, Manifest.permission.SET_WALLPAPER_HINTS}, 3);
                                }
                            }
                        })
                        .b();

            }
        }


    }

    /**
     * Hides the opacity bar, shows the gallery, and swaps in a frame adapter only when mode is not
     * already "Frames", so repeated taps reuse the existing adapter.
     */
    @SuppressLint("WrongConstant")
    private void showFrameGallery() {
        if (seekBar.getVisibility() == View.VISIBLE) seekBar.setVisibility(View.GONE);
        if (gallery.getVisibility() != View.VISIBLE) gallery.setVisibility(View.VISIBLE);
        if (!mode.equals("Frames")) {
            gallery.setAdapter(new GalleryAdapter(this, frameList));
            mode = "Frames";
        }
    }

    /**
     * Mirrors showFrameGallery but shows the seek bar, since opacity applies to effects, and loads
     * effectList.
     */
    @SuppressLint("WrongConstant")
    private void showEffectGallery() {
        if (seekBar.getVisibility() != View.VISIBLE) seekBar.setVisibility(View.VISIBLE);
        if (gallery.getVisibility() != View.VISIBLE) gallery.setVisibility(View.VISIBLE);
        if (!mode.equals("Effects")) {
            gallery.setAdapter(new GalleryAdapter(this, effectList));
            mode = "Effects";
        }

    }

    /**
     * Raw AsyncTask. execute(new Void[0]) passes a Void[] as the params array, so the cast in
     * doInBackground holds. onPreExecute runs on the UI thread and resets the slider.
     * doInBackground calls applyEffect. onPostExecute overlays the result on source and dismisses
     * the dialog.
     */
    class EffectTask extends AsyncTask {
        int effect;
        private ProgressDialog progressDialog;
        Bitmap source;

        EffectTask(Bitmap source, int effect) {
            this.source = source;
            this.effect = effect;
        }

        protected Bitmap applyEffectInBackground(Void... v) {
            return applyEffect(source, effect);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Resets the slider to its maximum, because a new effect is first shown at full
            // strength.
            seekBar.setProgress(250);
            progressDialog = new ProgressDialog(FramesActivity.this);
            progressDialog.setMessage("Applying Effect ...");
            progressDialog.setTitle("Please Wait");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }


        @Override
        protected Object doInBackground(Object[] params) {
            return applyEffectInBackground((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // The result is cast back from Object because the task is raw; applyEffect always
            // returns a Bitmap.
            showResult((Bitmap) result);
        }

        protected void showResult(Bitmap result) {
            // The result is drawn with its own alpha, which matches the slider that onPreExecute
            // just reset to 250.
            imageView.setImageBitmap(overlayBitmaps(source, result));
            progressDialog.dismiss();

        }
    }

    private void openTextEditor() {
        // Request code 101 is the value onActivityResult checks to add a text sticker.
        startActivityForResult(new Intent(getApplicationContext(), TextActivity.class), 101);
    }

    /**
     * getItem returns the position, not the URI. getView builds a new ImageView on every call
     * instead of reusing convertView, and loads the URI at that position into it.
     */
    public class GalleryAdapter extends BaseAdapter {
        int mItemBackground;
        private Context context;
        private ArrayList<String> data;

        GalleryAdapter(Context c, ArrayList<String> data) {
            context = c;
            this.data = data;
            // A missing item background gives 0, which means no background.
            TypedArray attributes = obtainStyledAttributes(R.styleable.Gallery1);
            mItemBackground = attributes.getResourceId(R.styleable.Gallery1_android_galleryItemBackground, 0);
            attributes.recycle();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView destImageView = new ImageView(context);
            g_2.b(getApplicationContext()).a(data.get(position)).a(destImageView);
            destImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Cells are sized from screen height only. For example, a height of 1920 gives cells
            // 320 wide and 384 tall.
            destImageView.setLayoutParams(new Gallery.LayoutParams(screenHeight / 6, screenHeight / 5));
            destImageView.setBackgroundResource(mItemBackground);
            return destImageView;
        }
    }

    /**
     * Mirrors both layers left to right; flipHorizontal returns new bitmaps each time. It resets
     * the slider to 250 and redraws the mirrored effect layer at its own alpha over the mirrored
     * original.
     */
    private void swapImages() {
        currentBitmap = flipHorizontal(currentBitmap);
        originalBitmap = flipHorizontal(originalBitmap);
        seekBar.setProgress(250);
        imageView.setImageBitmap(overlayBitmaps(originalBitmap, currentBitmap));
        savedImagePath = null;
    }

    /**
     * Hides the editing controls, then sets the wallpaper. On KitKat and above it saves the image,
     * turns the saved path into a content URI through ViewAlbumActivity.getUriForFile and launches
     * the system crop-and-set intent. Older versions decode the saved file, set it directly and
     * suggest the screen size. An IOException shows an error toast.
     */
    @Keep
    @SuppressLint("WrongConstant")
    private void selectSetWallpaper() {
        if (gallery.getVisibility() == View.VISIBLE)
            gallery.setVisibility(View.INVISIBLE);
        if (seekBar.getVisibility() == View.VISIBLE) seekBar.setVisibility(View.GONE);
        try {
            WallpaperManager wm = WallpaperManager.getInstance(getApplicationContext());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                saveImage();
                // savedImagePath is a plain path with no scheme, so getPath returns the same path
                // string.
                Uri uri = Uri.parse(savedImagePath);
                File photoFile = new File(uri.getPath());
                Uri contentUri = ViewAlbumActivity.getUriForFile(getApplicationContext(), photoFile);

                assert contentUri != null;
                startActivity(wm.getCropAndSetWallpaperIntent(contentUri));


            } else {
                wm.setBitmap(loadBitmapFromUri());
                wm.suggestDesiredDimensions(screenWidth, screenHeight);
                Toast.makeText(getApplicationContext(), "Wallpaper set successfully", Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            Toast.makeText(getApplicationContext(), "Sorry! An error occurred.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Acts only when the edit is unsaved. It hides the controls, writes the file and resets mode.
     * When the image is already saved, the tap does nothing visible.
     */
    @SuppressLint("WrongConstant")
    private void hideGalleryAndSave() {
        if (savedImagePath == null) {
            if (gallery.getVisibility() == View.VISIBLE)
                gallery.setVisibility(View.INVISIBLE);
            if (seekBar.getVisibility() == View.VISIBLE) seekBar.setVisibility(View.GONE);
            saveImage();
            mode = "";
        }
    }

    /**
     * Builds an ACTION_SEND of type image/jpg with the app name as subject and a store link made
     * from the package name. If the edit is unsaved it saves first, then attaches the saved file
     * as a file URI and opens a chooser.
     */
    @SuppressLint("WrongConstant")
    private void shareImage() {

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpg");

        String shareSub = getResources().getString(R.string.app_name);
        share.putExtra(Intent.EXTRA_SUBJECT, shareSub);
        share.putExtra(Intent.EXTRA_TEXT, "Hey!\nTry this awesome app '" + shareSub + "' " + "at\n " +
                "https://play.google.com/store/apps/details?id=" + getPackageName() + " "
                + "\nThis photo Frame has been shared with you...\n");
        if (savedImagePath == null) {
            if (gallery.getVisibility() == View.VISIBLE)
                gallery.setVisibility(View.INVISIBLE);
            saveImage();
        }
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(savedImagePath)));
        startActivity(Intent.createChooser(share, "Share Via"));
    }

    @SuppressLint("WrongConstant")
    private void saveImage() {

        // The image itself comes from stickerView.saveToFile, and the toast and path update follow
        // that write.
        File file = FolderHelper.createImageFile(this, getString(R.string.app_folder));
        if (file != null) {
            // savedImagePath doubles as the "saved" flag. A non-null value means the current edit
            // is already on disk, so this only writes when it is null. Every edit (frame or effect
            // pick, opacity, text, swap, onCreate) sets it back to null. If createImageFile returns
            // null, nothing is written and the path stays null.
            if (savedImagePath == null) {
                stickerView.saveToFile(file);
                Toast.makeText(getApplicationContext(), "Image Saved Successfully", Toast.LENGTH_SHORT).show();
                savedImagePath = file.getAbsolutePath();
            }
        }
    }

    /**
     * preScale(-1, 1) mirrors about the vertical axis, so a pixel at x = 0 ends up at x = width -
     * 1. The filter flag smooths the resampling, and the returned bitmap has the source's size.
     */
    private Bitmap flipHorizontal(Bitmap source) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Draws the given layer over originalBitmap and shows the result; the seek bar callback uses
     * it.
     */
    private void showOverlay(Bitmap filteredBitmap) {
        imageView.setImageBitmap(overlayBitmaps(originalBitmap,
                filteredBitmap));

    }


    /**
     * The overlay is painted over the base. The canvas takes the larger width and the larger
     * height separately, e.g. 800x600 and 600x800 give 800x800, with uncovered areas left empty.
     */
    private Bitmap overlayBitmaps(Bitmap base, Bitmap overlay) {

        int width;
        int height;
        if (base.getWidth() >= overlay.getWidth()) {
            width = base.getWidth();
        } else {
            width = overlay.getWidth();
        }

        if (base.getHeight() >= overlay.getHeight()) {
            height = base.getHeight();
        } else {
            height = overlay.getHeight();
        }

        Bitmap intermediateBitmap;
        // Uses the base bitmap's config so the canvas matches the base. getConfig() can return
        // null, and ARGB_8888 is the fallback then.
        Bitmap.Config conf = base.getConfig();
        if (conf != null) {

            intermediateBitmap = Bitmap.createBitmap(width, height, conf);
        } else {
            intermediateBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(intermediateBitmap);
        // The base is drawn first at the origin, so the overlay painted next ends up on top.
        canvas.drawBitmap(base, 0f, 0f, null);
        // A fresh default Paint draws the overlay with its own alpha, so the opacity set by
        // withAlpha shows through.
        canvas.drawBitmap(overlay, 0f, 0f, new Paint());
        return intermediateBitmap;
    }

    /**
     * Returns a new ARGB_8888 copy whose pixels are scaled by alpha/255. With alpha 125, an opaque
     * pixel ends near 49% opacity and a half-transparent one near 25%. The source bitmap is left
     * unchanged.
     */
    private Bitmap withAlpha(Bitmap originalImage, int alpha) {
        Bitmap transparentBitmap = Bitmap.createBitmap(originalImage.getWidth(), originalImage.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(transparentBitmap);
        canvas.drawARGB(0x00, 0x00, 0x00, 0x00);
        Paint paint = new Paint();
        paint.setAlpha(alpha);
        canvas.drawBitmap(originalImage, 0, 0, paint);
        return transparentBitmap;
    }

}
