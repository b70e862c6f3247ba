/*
 * Base of the album photo screens. Each subclass passes an asset folder, a photo file array and a
 * title. AndromoActivity.onCreate first sets the photo_content layout and the action bar. This
 * class then sets the title, picks the file at the intent's index_position and decodes it into the
 * photo view. Up is shown because isDetailActivity returns true, even though isParentReachable is
 * false.
 */
package com.zalvolix.vientres.pintados.pintura.arte.embarazada.bebe.painted.pregnant.bellies;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Photo screen: shows the album's photo at the "index_position" extra full size.
 */
public abstract class PhotoContentActivity extends AndromoActivity {

    private final String assetFolder;
    private final int photoFilesId;
    private final int titleId;

    protected PhotoContentActivity(String assetFolder, int photoFilesId, int titleId) {
        this.assetFolder = assetFolder;
        this.photoFilesId = photoFilesId;
        this.titleId = titleId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This must run first because it sets the content view; R.id.photo is only found after
        // that.
        super.onCreate(savedInstanceState);
        setToolbarTitle(titleId);

        // A missing extra falls back to index 0. An index outside the array throws
        // ArrayIndexOutOfBoundsException.
        String photoFile = getResources().getStringArray(photoFilesId)[getIntent().getIntExtra("index_position", 0)];
        try (InputStream in = getAssets().open(assetFolder + "/" + photoFile)) {
            ((ImageView) findViewById(R.id.photo)).setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            // An asset that cannot be opened only logs the stack trace and leaves the photo view
            // empty.
            e.printStackTrace();
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(titleId);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return new String[0];
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
}
