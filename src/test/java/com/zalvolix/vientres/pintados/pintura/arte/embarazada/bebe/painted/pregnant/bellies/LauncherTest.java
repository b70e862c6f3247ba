/*
 * Checks that the launcher lists one row per album, showing that album's title string. It also
 * checks that tapping row i starts the class named by ALBUMS[i] within the app's package.
 */
package com.zalvolix.vientres.pintados.pintura.arte.embarazada.bebe.painted.pregnant.bellies;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest extends AppScreens {

    @Test
    public void listsTheFiveAlbumsAndOpensTheTappedOne() throws Exception {
        ListActivity launcher = launcher();
        assertEquals(ALBUMS.length, launcher.getListAdapter().getCount());
        for (int i = 0; i < ALBUMS.length; i++) {
            int title = app.getResources().getIdentifier(ALBUMS[i] + "_activity_title", "string", app.getPackageName());
            assertEquals(app.getString(title), launcher.getListAdapter().getItem(i));

            shadowOf(launcher.getListView()).performItemClick(i);
            // getNextStartedActivity consumes the recorded intent, so each pass reads only the
            // intent its own tap started.
            Intent started = shadowOf(launcher).getNextStartedActivity();
            assertEquals(app.getPackageName() + "." + ALBUMS[i], started.getComponent().getClassName());
        }
    }
}
