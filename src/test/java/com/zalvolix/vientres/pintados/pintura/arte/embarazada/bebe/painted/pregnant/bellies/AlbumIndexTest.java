/*
 * Robolectric tests of the album index screens, reached through the launcher as a user reaches
 * them. They check the title, Up and parent; the grid's columns and cell margins; thumbnails
 * decoded but not full size; reuse of a cached thumbnail without a new task; and that a late
 * thumbnail leaves a retagged view alone. Thumbnail tasks wait on the paused executor from
 * AppScreens until runLoader runs them.
 */
package com.zalvolix.vientres.pintados.pintura.arte.embarazada.bebe.painted.pregnant.bellies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlbumIndexTest extends AppScreens {

    /**
     * Cells are the recycler's children, and each holds its ImageView under R.id.thumbnail.
     */
    static ImageView thumbnail(Activity album, int position) {
        return cells(album).getChildAt(position).findViewById(R.id.thumbnail);
    }

    @Test
    public void eachAlbumShowsItsTitleUpAndAGridOfDecodedThumbnails() throws Exception {
        for (int i = 0; i < ALBUMS.length; i++) {
            Activity album = openAlbum(i);
            int title = app.getResources().getIdentifier(ALBUMS[i] + "_activity_title", "string", app.getPackageName());
            assertEquals(app.getString(title), album.getTitle().toString());
            assertTrue((album.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
            assertEquals(MainActivity.class.getName(), album.getParentActivityIntent().getComponent().getClassName());

            // A 320x470 px display: a third of the shorter side (106 px) rounds up to 4 columns of 80 px
            GridLayout grid = (GridLayout) cells(album);
            assertEquals(4, grid.getColumnCount());
            // The grid shows three cells for each album.
            assertEquals(3, grid.getChildCount());
            // Before this call the cells have no thumbnails yet, because their tasks are only
            // queued.
            runLoader();
            for (int position = 0; position < grid.getChildCount(); position++) {
                View cell = grid.getChildAt(position);
                // A margin of 2 px on every side puts 4 px between neighbouring cells.
                assertEquals(2, ((ViewGroup.MarginLayoutParams) cell.getLayoutParams()).leftMargin);
                assertEquals(2, ((ViewGroup.MarginLayoutParams) cell.getLayoutParams()).bottomMargin);
                ImageView thumbnail = thumbnail(album, position);
                assertEquals(80, thumbnail.getLayoutParams().width);
                BitmapDrawable drawable = (BitmapDrawable) thumbnail.getDrawable();
                // The bitmap is 100 px wide, not 80, because ThumbnailLoadTask only halves while
                // the result stays at least the cell's width.
                assertEquals(100, drawable.getBitmap().getWidth());
                // onPostExecute clears the tag once it has set the thumbnail.
                assertNull(thumbnail.getTag());
            }
            // Nothing is added to the album's ad container.
            assertEquals(0, ((ViewGroup) album.findViewById(R.id.contentAdLayout)).getChildCount());
        }
    }

    /**
     * Both opens share the one process-wide ImageCache. The second bind therefore finds photo 3
     * already cached, queues no task and shows the very same drawable.
     */
    @Test
    public void aSecondBindTakesTheCachedThumbnailWithoutANewTask() throws Exception {
        Activity first = openAlbum(4);
        runLoader();
        Drawable cached = thumbnail(first, 2).getDrawable();

        Activity second = openAlbum(4);
        assertFalse(loader.hasQueuedTasks());
        assertSame(cached, thumbnail(second, 2).getDrawable());
    }

    /**
     * Acts out a recycled view: the view is retagged after its task starts. The loaded bitmap must
     * reach the cache but not the view.
     */
    @Test
    public void aLateThumbnailLeavesAViewReboundToAnotherPhoto() {
        ImageView view = new ImageView(app);
        view.setLayoutParams(new LinearLayout.LayoutParams(80, 80));
        String path = photoPath("Gallery139174", 0);
        view.setTag(path);
        new ThumbnailLoadTask(view, path).execute();
        view.setTag("another photo");
        runLoader();

        assertNull(view.getDrawable());
        assertEquals("another photo", view.getTag());
        // A cache hit returns the drawable without running the task it was given.
        assertNotNull(ImageCache.getInstance(app).getDrawable(path, new ThumbnailLoadTask(view, path)));
    }
}
