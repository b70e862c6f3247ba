package com.zalvolix.vientres.pintados.pintura.arte.embarazada.bebe.painted.pregnant.bellies;

import android.content.Context;

import java.util.Arrays;

/**
 * Layout choices of the index screens.
 */
public final class LayoutHelper {

    /**
     * @return The position of the context's class among the launcher's screens, or -1 where it is not listed
     */
    public static int getThemeIndex(Context context) {
        String[] classes = context.getResources().getStringArray(R.array.activity_000_classes);
        // Uses the same activity_000_classes array that MainActivity resolves taps with.
        return Arrays.asList(classes).indexOf(context.getClass().getSimpleName());
    }
}
