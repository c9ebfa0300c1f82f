package android.app.wallpaper;

/** Host-side class that Robolectric 4.18.1's WallpaperManager shadow refers to on SDK 35. */
public final class WallpaperDescription {
    private WallpaperDescription() {
    }
}
