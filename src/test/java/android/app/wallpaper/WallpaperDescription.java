package android.app.wallpaper;

/**
 * Only for Robolectric: its WallpaperManager shadow names this class of a newer SDK than the
 * android-all 35 jar holds, and WallpaperManager fails with NoClassDefFoundError without it.
 */
public class WallpaperDescription {
}
