/*
 * Starts a screen from the given activity with the given intent; the launcher's album taps go
 * through here.
 */
package com.zalvolix.vientres.pintados.pintura.arte.embarazada.bebe.painted.pregnant.bellies;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public final class ActivityLauncher {

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
