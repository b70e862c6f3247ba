/*
 * A runnable walk-through that asserts nothing. It starts the launcher under Robolectric and
 * prints the album list. Depending on system properties it then taps an album, prints each
 * thumbnail's size, and either opens a photo or long-presses a thumbnail and picks a context menu
 * item. report prints what that pick caused: a permission request (granted and delivered), content
 * resolver inserts, a started chooser with its target and the byte count of any shared stream, and
 * a dialog's message. A missing property ends the walk at that step.
 */
package com.zalvolix.vientres.pintados.pintura.arte.embarazada.bebe.painted.pregnant.bellies;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app under Robolectric as a device starts it (the manifest's launcher activity) and
 * prints what its screens show. Not a test: surefire runs it only on request, with
 * {@code mvn -q test -Dtest=AppStart}, and optionally
 * -Dalbum=N (tap the Nth album), then -Dphoto=M (tap the Mth thumbnail)
 * or -Dhold=M (long-press it) with -Dchoose=ITEM (a context menu item's title).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity launcher = show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        ListAdapter albums = ((ListActivity) launcher).getListAdapter();
        for (int i = 0; i < albums.getCount(); i++) {
            System.out.println("  " + (i + 1) + ". " + albums.getItem(i));
        }
        // Without -Dalbum only the launcher's list is printed.
        if (System.getProperty("album") == null) {
            return;
        }
        // The paused executor is installed before the album opens, so its thumbnail tasks wait for
        // runAll; idling the main looper afterwards delivers their results to the cells.
        PausedExecutorService thumbnailLoader = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(thumbnailLoader);
        // Property values are one-based, while performItemClick takes a zero-based position.
        shadowOf(((ListActivity) launcher).getListView()).performItemClick(number("album") - 1);
        Activity album = show(shadowOf(launcher).getNextStartedActivity());
        thumbnailLoader.runAll();
        ShadowLooper.idleMainLooper();
        ViewGroup grid = album.findViewById(R.id.recycler);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // A thumbnail whose decode failed has no drawable and prints "none".
            Drawable thumbnail = ((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable();
            System.out.println("  thumbnail " + (i + 1) + ": "
                    + (thumbnail == null ? "none" : thumbnail.getIntrinsicWidth() + "x" + thumbnail.getIntrinsicHeight()));
        }
        // -Dphoto takes precedence when both -Dphoto and -Dhold are given.
        if (System.getProperty("photo") != null) {
            grid.getChildAt(number("photo") - 1).performClick();
            Activity photo = show(shadowOf(album).getNextStartedActivity());
            Drawable shown = ((ImageView) photo.findViewById(R.id.photo)).getDrawable();
            System.out.println("  photo: " + shown.getIntrinsicWidth() + "x" + shown.getIntrinsicHeight());
        } else if (System.getProperty("hold") != null) {
            grid.getChildAt(number("hold") - 1).performLongClick();
            AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
            System.out.println("Context menu: " + shadowOf(menu).getTitle());
            ListAdapter items = menu.getListView().getAdapter();
            for (int i = 0; i < items.getCount(); i++) {
                System.out.println("  " + items.getItem(i));
                // Clicks every item whose title equals -Dchoose. If nothing matches or the
                // property is absent, nothing is clicked, but report still runs.
                if (items.getItem(i).toString().equals(System.getProperty("choose"))) {
                    shadowOf(menu).clickOnItem(i);
                }
            }
            report(album);
        }
    }

    /**
     * Throws NumberFormatException when the property is not an integer.
     */
    private static int number(String name) {
        return Integer.parseInt(System.getProperty(name));
    }

    private static Activity show(Intent intent) throws ClassNotFoundException {
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        // getActionBar() is dereferenced here, so every screen shown needs an action bar.
        System.out.println("Screen: " + activity.getTitle()
                + ((activity.getActionBar().getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP) != 0 ? " (Up)" : ""));
        return activity;
    }

    private static void report(Activity activity) throws IOException {
        // Idles first so that work posted by the menu click has run before the started intent is
        // read.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // A runtime permission request is answered with a grant, and the result is delivered to
        // the activity. report then runs again to show what the activity did next; it consumes the
        // next started intent.
        if (started != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) {
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            System.out.println("Permission asked for: " + Arrays.toString(request.requestedPermissions) + ", granted");
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED});
            report(activity);
            return;
        }
        // Prints each insert the activity made through its content resolver, such as a media store
        // entry for a saved photo.
        for (ShadowContentResolver.InsertStatement insert : shadowOf(activity.getContentResolver()).getInsertStatements()) {
            System.out.println("Media store entry: " + insert.getContentValues());
        }
        if (started != null) {
            // The started intent is read as a chooser. Its EXTRA_TITLE is printed together with
            // the wrapped EXTRA_INTENT's action, data and extras.
            Intent target = started.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("Started: " + started.getAction() + " \"" + started.getExtras().get(Intent.EXTRA_TITLE)
                    + "\" for " + target.getAction() + (target.getData() == null ? "" : " " + target.getData()) + " " + target.getExtras());
            Uri stream = target.getParcelableExtra(Intent.EXTRA_STREAM);
            if (stream != null) {
                // The stream is opened through the content resolver, which for a FileAssetProvider
                // URI yields the shared asset's bytes.
                try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
                    System.out.println("The shared URI yields " + in.readAllBytes().length + " bytes");
                }
            }
        }
        // Prints the message only while the latest dialog is an AlertDialog that is still showing.
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("Dialog: " + shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        }
    }
}
