/*
 * Loads one thumbnail off the main thread. ImageCache.getDrawable starts the task on a cache miss.
 * doInBackground decodes the asset downsampled toward the view's layout width and stores it in the
 * cache. onPostExecute sets the drawable only if the view's tag still equals the asset path. A
 * view that was retagged for another photo therefore keeps its newer image, while the cache still
 * gains the result.
 */
package com.zalvolix.vientres.pintados.pintura.arte.embarazada.bebe.painted.pregnant.bellies;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a photo asset scaled down to a thumbnail, caches it and shows it in the image view
 * while the view is still tagged with the photo's path.
 */
public class ThumbnailLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

    private final ImageView imageView;
    private final String assetPath;
    private final Resources resources;
    private final int size;

    public ThumbnailLoadTask(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
        resources = imageView.getResources();
        // Without layout params the size is 0, which turns downsampling off. A MATCH_PARENT or
        // WRAP_CONTENT width is negative and does the same.
        size = imageView.getLayoutParams() != null ? imageView.getLayoutParams().width : 0;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        AssetManager assets = resources.getAssets();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions into outWidth and outHeight, which is why
            // the asset is opened twice.
            options.inJustDecodeBounds = true;
            try (InputStream in = assets.open(assetPath)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // The sample size doubles while the shorter side, halved once more, would still be at
            // least size. Example: shorter side 400 and size 80 gives 400/2=200, then 400/4=100,
            // then 400/8=50, which is less than 80. inSampleSize stays 4, so the thumbnail is 100
            // px and never smaller than the view.
            while (size > 0 && Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= size) {
                options.inSampleSize *= 2;
            }
            try (InputStream in = assets.open(assetPath)) {
                BitmapDrawable drawable = new BitmapDrawable(resources, BitmapFactory.decodeStream(in, null, options));
                ImageCache.getInstance(imageView.getContext()).put(assetPath, drawable);
                return drawable;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        // A null drawable means the decode failed.
        if (drawable != null && assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // Clearing the tag marks the view as filled.
            imageView.setTag(null);
        }
    }
}
