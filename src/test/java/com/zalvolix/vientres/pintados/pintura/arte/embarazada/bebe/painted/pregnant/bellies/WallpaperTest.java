/*
 * Robolectric tests that drive the first context-menu item on an album's photo through the
 * AppScreens helpers openAlbum, contextMenu, asset and photoPath. With write permission granted,
 * the photo's bytes must land in a numbered copy inside a public pictures folder. That copy is
 * announced by broadcast and by a media-store insert, then offered through a chooser that wraps
 * ATTACH_DATA. Without the permission, the app must request it, or explain first, and continue
 * once it is granted. When no activity resolves, the wallpaper is set directly and one change
 * broadcast yields one toast.
 */
package com.zalvolix.vientres.pintados.pintura.arte.embarazada.bebe.painted.pregnant.bellies;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest extends AppScreens {

    /**
     * Clicks item 0 of the context menu AppScreens opens for the photo at position in album; every
     * test here treats that item as set-as-wallpaper.
     */
    static void setAsWallpaper(Activity album, int position) {
        shadowOf(contextMenu(album, position)).clickOnItem(0);
    }

    @Test
    public void thePhotoIsCopiedUnderANewNameEnteredAndOfferedToTheSetAsChooser() throws Exception {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Zalvolix Pintadas");
        int exports = 0;
        for (int i = 0; i < ALBUMS.length; i++) {
            Activity album = openAlbum(i);
            // Each album exports twice and exports keeps counting across albums, so copies are
            // named wallpaper.jpg, wallpaper1.jpg, wallpaper2.jpg and on; for example, album 1's
            // second round has exports 3 and expects wallpaper3.jpg.
            for (int round = 0; round < 2; round++, exports++) {
                setAsWallpaper(album, 2);
                File copy = new File(folder, "wallpaper" + (exports == 0 ? "" : exports) + ".jpg");
                assertArrayEquals(asset(photoPath(ALBUMS[i], 2)), Files.readAllBytes(copy.toPath()));
                List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
                assertEquals(copy.getAbsolutePath(), broadcasts.get(broadcasts.size() - 1).getData().getPath());
                List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
                assertEquals(copy.getAbsolutePath(),
                        inserts.get(inserts.size() - 1).getContentValues().getAsString(MediaStore.MediaColumns.DATA));

                Intent chooser = shadowOf(album).getNextStartedActivity();
                assertEquals(app.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
                Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
                // Insert ids are expected to count from 1 across the whole test, so the fourth
                // export (exports 3) must point at the external images URI ending in /4.
                assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + (exports + 1), attach.getData().toString());
            }
        }
    }

    @Test
    public void withoutThePermissionItIsRequestedOrExplainedFirstThenTheChosenPhotoGoesOn() throws Exception {
        for (int i = 0; i < ALBUMS.length; i++) {
            // With no rationale to show, the activity must request the permission at once with
            // request code 2.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, false);
            Activity album = openAlbum(i);
            setAsWallpaper(album, 1);
            ShadowActivity.PermissionsRequest request = shadowOf(album).getLastRequestedPermission();
            assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
            assertEquals(2, request.requestCode);

            // With a rationale, a fresh album activity must show the explanation dialog and
            // request nothing until its positive button is pressed; idling the main looper runs
            // the work the click posts.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
            Activity explained = openAlbum(i);
            setAsWallpaper(explained, 1);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(app.getString(R.string.file_save_permission_request), shadowOf(dialog).getMessage().toString());
            assertNull(shadowOf(explained).getLastRequestedPermission());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, shadowOf(explained).getLastRequestedPermission().requestCode);

            shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
            // Drops a started activity left in the queue, so the next read gets the one started
            // after the grant.
            shadowOf(explained).getNextStartedActivity();
            // Reuses the first request's permission array to report a grant for request code 2,
            // which must resume the export of the photo chosen earlier.
            explained.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
            Intent attach = shadowOf(explained).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
            File copy = new File(inserts.get(inserts.size() - 1).getContentValues().getAsString(MediaStore.MediaColumns.DATA));
            assertArrayEquals(asset(photoPath(ALBUMS[i], 1)), Files.readAllBytes(copy.toPath()));
            // Revokes the permission so the next album starts ungranted again.
            shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE);
        }
    }

    @Test
    public void whereNoAppTakesThePhotoItIsSetDirectlyAndTheChangeIsToldOnce() throws Exception {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(app);
        Bitmap previous = null;
        for (int i = 0; i < ALBUMS.length; i++) {
            Activity album = openAlbum(i);
            // checkActivities(true) makes Robolectric refuse activities that nothing resolves, so
            // the chooser cannot start and the app must set the bitmap through WallpaperManager;
            // it is turned off again after the click.
            shadowOf(app).checkActivities(true);
            setAsWallpaper(album, 0);
            Bitmap wallpaper = shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM);
            // A Bitmap object that differs from the previous album's shows the wallpaper was set
            // anew.
            assertTrue(wallpaper != null && wallpaper != previous);
            previous = wallpaper;
            shadowOf(app).checkActivities(false);

            int toasts = ShadowToast.shownToastCount();
            // The first WALLPAPER_CHANGED broadcast must raise exactly one success toast.
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

            // A repeated broadcast must raise none, so the change is reported once per set.
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
        }
    }
}
