/*
 * For every album, checks that tapping the third thumbnail starts the album's _Content screen with
 * index_position 2. It also checks that the photo screen has the album's title, shows Up, names
 * the album as its parent, and shows photo3.jpg matching its decoded asset pixel for pixel.
 */
package com.zalvolix.vientres.pintados.pintura.arte.embarazada.bebe.painted.pregnant.bellies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpenPhotoTest extends AppScreens {

    @Test
    public void tappingTheThirdThumbnailShowsTheThirdPhoto() throws Exception {
        for (int i = 0; i < ALBUMS.length; i++) {
            Activity album = openAlbum(i);
            cells(album).getChildAt(2).performClick();
            Intent intent = shadowOf(album).getNextStartedActivity();
            assertEquals(app.getPackageName() + "." + ALBUMS[i] + "_Content", intent.getComponent().getClassName());
            // index_position is zero-based, so cell 2 is the third photo.
            assertEquals(2, intent.getIntExtra("index_position", -1));

            Activity photo = start(intent);
            // The titles match because the album and its _Content screen both use the album's
            // activity_title string.
            assertEquals(album.getTitle(), photo.getTitle());
            assertTrue((photo.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
            Bitmap shown = ((BitmapDrawable) ((ImageView) photo.findViewById(R.id.photo)).getDrawable()).getBitmap();
            byte[] third = asset(photoPath(ALBUMS[i], 2));
            assertTrue(shown.sameAs(BitmapFactory.decodeByteArray(third, 0, third.length)));
            // The parent is the album screen that was opened, not the launcher.
            assertEquals(album.getClass().getName(), photo.getParentActivityIntent().getComponent().getClassName());
        }
    }
}
