/*
 * Shared base of the screen tests. It starts the launcher from the package's launch intent and
 * opens an album by clicking its row, then starting the intent the launcher recorded. It also
 * offers finders for grid cells, context menus, assets and photo paths. Before each test a paused
 * executor is installed, so thumbnail tasks wait until runLoader drains them and idles the main
 * looper.
 */
package com.zalvolix.vientres.pintados.pintura.arte.embarazada.bebe.painted.pregnant.bellies;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.ViewGroup;
import java.io.IOException;
import java.io.InputStream;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the app's screens as a user reaches them: the launcher, then a tap on an album. */
abstract class AppScreens {

    /**
     * Album class names in launcher order; openAlbum(i) taps row i.
     */
    static final String[] ALBUMS = {"Gallery139173", "Gallery139174", "Gallery139177", "Gallery139179", "Gallery139181"};

    final Application app = RuntimeEnvironment.getApplication();
    final PausedExecutorService loader = new PausedExecutorService();

    @Before
    public void pauseThumbnailLoader() {
        // Queues every AsyncTask on this executor instead of running it, so each test decides when
        // thumbnails load.
        ShadowPausedAsyncTask.overrideExecutor(loader);
    }

    ListActivity launcher() throws Exception {
        return (ListActivity) start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    Activity openAlbum(int position) throws Exception {
        ListActivity launcher = launcher();
        shadowOf(launcher.getListView()).performItemClick(position);
        // Robolectric records a started intent rather than launching it. start builds the named
        // activity and takes it through setup: create, start and resume.
        return start(shadowOf(launcher).getNextStartedActivity());
    }

    static Activity start(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    void runLoader() {
        loader.runAll();
        // Idling the main looper delivers onPostExecute after the background work has run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ViewGroup cells(Activity album) {
        return album.findViewById(R.id.recycler);
    }

    /** Long-presses the cell and returns the context menu that shows. */
    static AlertDialog contextMenu(Activity album, int position) {
        cells(album).getChildAt(position).performLongClick();
        // The long press shows its context menu as an AlertDialog, which is the latest dialog
        // Robolectric recorded.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static MenuItem menuItem(AlertDialog menu, int index) {
        return (MenuItem) menu.getListView().getAdapter().getItem(index);
    }

    byte[] asset(String path) throws IOException {
        try (InputStream in = app.getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    static String photoPath(String album, int position) {
        // Example: ("Gallery139174", 0) gives
        // Gallery139174/gallery_772030_643516_139174/photo1.jpg. Positions are zero-based, while
        // file numbers start at 1.
        return album + "/gallery_772030_643516_" + album.substring("Gallery".length()) + "/photo" + (position + 1) + ".jpg";
    }
}
