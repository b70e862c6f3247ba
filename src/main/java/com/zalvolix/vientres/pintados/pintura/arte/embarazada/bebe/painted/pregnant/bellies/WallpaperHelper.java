package com.zalvolix.vientres.pintados.pintura.arte.embarazada.bebe.painted.pregnant.bellies;

import android.app.Activity;
import android.content.Intent;

/**
 * The app's wallpaper settings.
 */
public final class WallpaperHelper {

    /**
     * @return True to offer the "set as" chooser even before Gingerbread
     */
    public static boolean isChooserPreferred() {
        return false;
    }

    /**
     * @return True where the app has a wallpaper setter of its own for when no app takes the photo;
     * it has none, so the screens set the wallpaper directly
     */
    public static boolean hasFallback() {
        return false;
    }

    /**
     * Opens the system's wallpaper picker.
     */
    public static void applyFallback(Activity activity) {
        // Starting this throws ActivityNotFoundException where no app handles
        // ACTION_SET_WALLPAPER.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
