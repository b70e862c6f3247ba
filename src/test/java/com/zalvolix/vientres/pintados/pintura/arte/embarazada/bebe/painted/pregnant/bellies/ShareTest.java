/*
 * Checks the long-press menu on each album's second thumbnail. It checks the menu's title and a
 * wallpaper item and a share item with their ids. It also checks that sharing starts a chooser
 * around an image/jpeg ACTION_SEND whose stream URI points at FileAssetProvider, and that reading
 * the URI returns exactly the asset's bytes. A URI that names no asset must fail.
 */
package com.zalvolix.vientres.pintados.pintura.arte.embarazada.bebe.painted.pregnant.bellies;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import java.io.FileNotFoundException;
import java.io.InputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareTest extends AppScreens {

    @Test
    public void theContextMenuSharesAUriThatYieldsThePhoto() throws Exception {
        for (int i = 0; i < ALBUMS.length; i++) {
            Activity album = openAlbum(i);
            AlertDialog menu = contextMenu(album, 1);
            assertEquals(app.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle().toString());
            MenuItem wallpaper = menuItem(menu, 0);
            MenuItem share = menuItem(menu, 1);
            assertEquals(app.getString(R.string.photo_context_menu_wallpaper), wallpaper.getTitle().toString());
            // Wallpaper is group 1 and share is group 3, and both have item id 1, so the two items
            // differ only by group.
            assertEquals(1, wallpaper.getGroupId());
            assertEquals(1, wallpaper.getItemId());
            assertEquals(app.getString(R.string.photo_context_menu_share), share.getTitle().toString());
            assertEquals(3, share.getGroupId());
            assertEquals(1, share.getItemId());

            // Index 1 is the share item.
            shadowOf(menu).clickOnItem(1);
            Intent chooser = shadowOf(album).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals(app.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/jpeg", send.getType());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The URI's path is the asset path itself; the provider opens it after dropping the
            // leading slash.
            assertEquals("content://" + app.getPackageName() + ".provider.FileAssetProvider/" + photoPath(ALBUMS[i], 1),
                    stream.toString());
            // Reading through the content resolver goes through FileAssetProvider.openAssetFile
            // end to end.
            try (InputStream in = app.getContentResolver().openInputStream(stream)) {
                assertArrayEquals(asset(photoPath(ALBUMS[i], 1)), in.readAllBytes());
            }
        }
    }

    /**
     * openAssetFile turns the failed openFd into a FileNotFoundException, which reaches the caller
     * of openInputStream.
     */
    @Test(expected = FileNotFoundException.class)
    public void aUriNamingNoAssetIsNotFound() throws Exception {
        app.getContentResolver().openInputStream(
                Uri.parse("content://" + app.getPackageName() + ".provider.FileAssetProvider/Gallery139173/none.jpg"));
    }
}
