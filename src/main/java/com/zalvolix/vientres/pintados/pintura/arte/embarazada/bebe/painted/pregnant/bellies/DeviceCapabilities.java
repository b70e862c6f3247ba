package com.zalvolix.vientres.pintados.pintura.arte.embarazada.bebe.painted.pregnant.bellies;

import android.os.Build;

/**
 * What the device can do.
 */
public final class DeviceCapabilities {

    /**
     * @return True on devices whose maker ships no wallpaper support
     */
    public static boolean isWallpaperUnsupported() {
        // The constant comes first, so a null manufacturer gives false instead of throwing.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
