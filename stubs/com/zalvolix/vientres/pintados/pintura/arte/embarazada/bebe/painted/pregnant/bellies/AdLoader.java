// Stand-in for the ad network's loader: the app's code hands it the ad container, and it shows no ad.
package com.zalvolix.vientres.pintados.pintura.arte.embarazada.bebe.painted.pregnant.bellies;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {

    public static void loadAd(Activity activity, LinearLayout container) {
    }
}
