/*
 * Shows the bundled gallery photos as a grid of square thumbnails. Tapping a thumbnail opens the
 * detail activity at that index, and a long press opens a context menu to set the photo as
 * wallpaper or share it. The menu carries the action as the item's group id and the adapter
 * position as its item id, and onContextItemSelected reads both back. Setting a wallpaper first
 * checks the external-storage write permission, keeping the item index in pendingItemIndex until
 * the permission result arrives. It then either streams the asset straight to WallpaperManager or
 * exports a copy and offers apps through an ATTACH_DATA chooser. A receiver for wallpaper-changed
 * broadcasts shows the success toast only while wallpaperPending is set.
 */
package com.zalvolix.vientres.pintados.pintura.arte.embarazada.bebe.painted.pregnant.bellies;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Photo index screen.
 *
 */
public class Gallery139173 extends AndromoActivity implements PhotoClickListener {

    /**
     * Static so the nested static ThumbnailHolder can read it when it decides whether to register
     * a context menu and which entries to add.
     */
    private static boolean canShare = true;
    /**
     * Evaluated once when the class loads, and read by both the menu builder and the wallpaper
     * handler.
     */
    private static boolean canSetWallpaper = !DeviceCapabilities.isWallpaperUnsupported();
    /**
     * Context menu group ids. The group id picks the action in onContextItemSelected, where group
     * 2 is handled as a no-op.
     */
    private static final int CONTEXT_MENU_WALLPAPER = 1;
    private static final int CONTEXT_MENU_SHARE = 3;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to
     * resume the wallpaper action.
     */
    private static final int PERMISSION_REQUEST_WALLPAPER = 2;
    private static final int LAYOUT_MODE_LIST = 0;
    private static final int LAYOUT_MODE_GRID = 1;
    private static ParentChecker parentHelper = new ParentChecker();
    PhotoAdapter photoAdapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Written just before a permission request so that the rationale dialog's listener, which runs
     * later, passes the same code.
     */
    int permissionRequestCode;
    /**
     * -1 means not yet resolved; onCreate fills it from LayoutHelper.
     */
    int themeIndex = -1;
    private int lastPosition = -1;
    /**
     * Adapter position of the photo whose wallpaper action is waiting on the permission result.
     */
    private int pendingItemIndex;
    /**
     * Set true just before a wallpaper write and cleared on failure or by the receiver, so the
     * success toast shows only for changes this activity made.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Both values are computed from the display size in onCreate before the adapter is built.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * Fixed at grid, so onCreate always takes the GridLayoutManager branch and adds the spacing
     * decoration.
     */
    private int layoutMode = LAYOUT_MODE_GRID;

    /**
     * Exports the photo to the Pictures directory on the external storage for the context menu action.
     *
     * @param itemIndex Photo index to export
     * @return URI of the saved photo, or null
     */
    private Uri exportPhoto(int itemIndex, boolean isWallpaper) {

        // Returns "" when the photo-files entry at this index is empty, in which case nothing is
        // exported and the method returns null.
        String photoPath = getPhotoPath(itemIndex);
        if (photoPath != "") {

            // The asset-relative path is parsed only to take its last segment as the file name.
            Uri photoUri = Uri.parse(photoPath);
            if (photoUri != null) {

                Uri savedImageFileUri = null;

                // Generate output path

                String filename = photoUri.getLastPathSegment();
                // The suffix keeps the dot, for example ".jpg" from a name ending in ".jpg"; the
                // branches below may overwrite it.
                String typeSuffix = filename.substring(filename.lastIndexOf("."));
                String fileRoot = "image";

                // Wallpaper exports always use the root "wallpaper", so repeated exports become
                // wallpaper.jpg, wallpaper1.jpg and so on. Other exports keep the asset's file
                // name as the root.
                if (isWallpaper) {
                    if (filename != null && !"".equals(filename)) {
                        typeSuffix = filename.substring(filename.lastIndexOf("."));
                        fileRoot = "wallpaper";
                    } else {
                        fileRoot = "wallpaper";
                        typeSuffix = ".jpg";
                    }
                } else {
                    if (filename != null && !"".equals(filename)) {
                        typeSuffix = filename.substring(filename.lastIndexOf("."));
                        fileRoot = filename;
                    } else {
                        fileRoot = "image";
                        typeSuffix = ".jpg";
                    }
                }

                File filesDir;

                // From Froyo on, the platform's public Pictures directory is used. Before that the
                // same location is built by hand under the external storage root. Either way the
                // copy goes into a fixed subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    filesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Zalvolix Pintadas");
                } else {
                    filesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Zalvolix Pintadas");
                }

                // Creates the folder on first export so that the existence checks in
                // uniqueFilePath and the copy have a parent directory.
                if (!filesDir.exists()) {
                    filesDir.mkdirs();
                }

                String path = filesDir.getAbsolutePath();
                if (path != null) {
                    path = uniqueFilePath(path, fileRoot, typeSuffix);
                    if (path != null) {
                        savedImageFileUri = Uri.parse(path);
                    }
                }

                // Save image to generated path

                File outputFile = null;

                if (savedImageFileUri != null) {
                    File savedFile = new File(savedImageFileUri.getPath());
                    if (savedFile != null) {
                        outputFile = savedFile;
                    }
                }

                if (outputFile != null) {
                    try {
                        // openFd reads the asset's raw bytes; it throws an IOException for a
                        // compressed asset, which lands in the catch below and makes the method
                        // return null.
                        copyAsset(getResources().getAssets().openFd(photoPath), outputFile);

                        // Trigger import into media store.
                        Intent mediaInjectionIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, savedImageFileUri);
                        // Asks the media scanner to index the new file, so the MediaStore lookup
                        // in setAsWallpaper can find it.
                        sendBroadcast(mediaInjectionIntent);

                    } catch (IOException e) {
                        e.printStackTrace();
                        // A null result tells the caller the export failed; setAsWallpaper shows a
                        // failure toast on null.
                        savedImageFileUri = null;
                    }
                }

                return savedImageFileUri;

            }
        }
        return null;
    }

    private static String uniqueFilePath(String path, String fileRoot, String typeSuffix) {
        File file = new File(path, fileRoot + typeSuffix);
        int counter = 0;
        while (file.exists()) {
            counter++;
            file = new File(path, fileRoot + counter + typeSuffix);
        }
        // Counter 0 is written as an empty string, so the first file carries no number.
        return "file://" + path + File.separator + fileRoot + (counter != 0 ? counter : "") + typeSuffix;
    }

    /**
     * Copies in 8 KiB chunks until read returns -1. Closing the buffered output stream in finally
     * is what flushes the last chunk to disk. Errors are printed and rethrown so that exportPhoto
     * can turn them into a null result.
     */
    private static void copyAsset(AssetFileDescriptor inputFileDescriptor, File outputFile) throws IOException {

        InputStream sourceIs = null;
        OutputStream destinationOs = null;
        try {
            byte[] buffer = new byte[8192];
            sourceIs = new BufferedInputStream(inputFileDescriptor.createInputStream());
            destinationOs = new BufferedOutputStream(new FileOutputStream(outputFile));
            int bytesRead;
            while ((bytesRead = sourceIs.read(buffer)) != -1) {
                destinationOs.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (sourceIs != null) sourceIs.close();
                if (destinationOs != null) destinationOs.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }

    }

    /**
     * Retrieves the asset path of a photo.
     *
     * @param itemIndex Index of photo in the index list
     * @return Photo asset path, or empty string ("") if the entry is empty
     */
    private String getPhotoPath(int itemIndex) {

        // itemIndex must be a valid index into this array. It comes from adapter positions over
        // the photo-index array, so the two arrays must have the same length and order.
        String[] photoFiles = getResources().getStringArray(R.array.Gallery139173_photo_files);

        String photoPath = "";
        if (!"".equals(photoFiles[itemIndex])) {
            // Uses the same asset folder prefix as PhotoAdapter.onBindViewHolder, so a thumbnail
            // and its exported or shared file come from one folder.
            photoPath = "Gallery139173/gallery_772030_643516_139173/" + photoFiles[itemIndex];
        }
        return photoPath;

    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Sets an asset as the device wallpaper.
     *
     * @param itemIndex Index of photo in the index list
     */
    private void setAsWallpaper(int itemIndex) {
        // Does nothing at all when the device cannot set wallpapers.
        if (canSetWallpaper) {

            // Before Gingerbread: proceed without asking user for which wallpaper-setter app to use.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserPreferred()) {
                String photoPath = getPhotoPath(itemIndex);
                InputStream sourceIs;

                if (photoPath != "") {

                    try {
                        // Set before setStream because the wallpaper-changed broadcast from that
                        // call is what shows the success toast.
                        wallpaperPending = true;
                        sourceIs = getResources().getAssets().open(photoPath);
                        WallpaperManager wm = WallpaperManager.getInstance(Gallery139173.this);
                        try {
                            wm.setStream(sourceIs);
                        } finally {
                            sourceIs.close();
                        }

                        getActivityTitleForAnalytics();
                    } catch (IOException e) {

                        // Cleared on failure so that a later, unrelated wallpaper change does not
                        // show a success toast.
                        wallpaperPending = false;
                        Toast.makeText(Gallery139173.this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }

                // Otherwise: export photo and provide table of apps in which user can chose to set the wallpaper.
            } else {
                if (canSetWallpaper) {

                    String photoPath = getPhotoPath(itemIndex);
                    if (photoPath != "") {

                        // canSetWallpaper is true on this branch, so the export takes the
                        // wallpaper naming.
                        Uri photoUri = exportPhoto(itemIndex, canSetWallpaper);
                        if (photoUri == null) {
                            Toast.makeText(Gallery139173.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }
                        {
                            Uri mediaStoreUri = null;
                            File file = new File(photoUri.getPath());

                            // Get a URI to the file via the Image table of the media store
                            Cursor cursor = getContentResolver().query(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    new String[]{MediaStore.Images.Media._ID},
                                    MediaStore.Images.Media.DATA + "=? ",
                                    new String[]{file.getAbsolutePath()}, null);
                            // The scan broadcast sent by exportPhoto is handled asynchronously, so
                            // the row may not exist yet. In that case the else branch inserts a
                            // row itself so that a content URI is still available.
                            if (cursor != null && cursor.moveToFirst()) {
                                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                                mediaStoreUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

                            } else if (file.exists()) {

                                // If entry not found in media store for the file received, create a new entry.
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                                mediaStoreUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                            }
                            // Closed after both branches, because the insert branch can run when
                            // the cursor exists but is empty.
                            if (cursor != null) cursor.close();

                            // Prompt user to select app in which to set the wallpaper
                            if (mediaStoreUri != null) {
                                // ATTACH_DATA with an image type lists apps that accept an image
                                // to use elsewhere, such as wallpaper setters. The grant flags let
                                // the chosen app open the MediaStore URI.
                                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                                intent.setDataAndType(mediaStoreUri, "image/*");
                                intent.putExtra("mimeType", "image/*");
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                getActivityTitleForAnalytics();

                                try {
                                    startActivity(chooserIntent);
                                } catch (android.content.ActivityNotFoundException ex) {

                                    // If no app can handle setting the photo as wallpaper, fall back to
                                    // settings wallpaper programmatically.

                                    if (WallpaperHelper.hasFallback()) {
                                        // If no app answers the chooser, WallpaperHelper's
                                        // fallback is used when one exists. Otherwise the asset is
                                        // written directly, repeating the pre-Gingerbread steps.
                                        WallpaperHelper.applyFallback(Gallery139173.this);
                                    } else {

                                        try {
                                            InputStream sourceIs;

                                            if (photoPath != "") {

                                                try {
                                                    wallpaperPending = true;
                                                    sourceIs = getResources().getAssets().open(photoPath);
                                                    WallpaperManager wm = WallpaperManager.getInstance(Gallery139173.this);
                                                    try {
                                                        wm.setStream(sourceIs);
                                                    } finally {
                                                        sourceIs.close();
                                                    }

                                                    getActivityTitleForAnalytics();
                                                } catch (java.io.IOException e) {

                                                    wallpaperPending = false;
                                                    Toast.makeText(Gallery139173.this, R.string.failed_to_set_wallpaper,
                                                            Toast.LENGTH_LONG).show();
                                                }
                                            }

                                        } catch (NullPointerException e) {
                                            // Ignore
                                        }
                                    }
                                }
                                // Returning here skips nothing further; a null mediaStoreUri
                                // simply ends the method with no chooser and no toast.
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onItemClick(int itemIndex) {

        // Open detail activity for this item
        Class detailActivityClass = null;
        try {
            // The detail class is looked up by name; if it cannot be found, the tap is silently
            // ignored.
            detailActivityClass = Class.forName("com.zalvolix.vientres.pintados.pintura.arte.embarazada.bebe.painted.pregnant.bellies.Gallery139173_Content");

            Intent detailIntent = new Intent(Gallery139173.this, detailActivityClass);
            // With CLEAR_TOP, an existing detail activity in the task is brought forward and the
            // activities above it are finished, instead of stacking another copy.
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail activity reads "index_position" to know which photo to show.
            detailIntent.putExtra("index_position", itemIndex);
            ActivityLauncher.start(Gallery139173.this, detailIntent);
        } catch (ClassNotFoundException e) {

        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery139173_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * @return True if this activity is a detail activity
     */
    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Parent reachability is delegated to the shared static ParentChecker with the key
        // "material".
        return parentHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // The item id holds the adapter position set in onCreateContextMenu. It is -1 when the
        // holder had no adapter position, and such items are passed to the superclass.
        int position = item.getItemId();

        if (position == -1) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {

            case CONTEXT_MENU_WALLPAPER: {

                if (canSetWallpaper) {

                    String requiredPermission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
                    // Both values are stored before any permission request so that the
                    // asynchronous result or the dialog callback can resume with the same photo.
                    permissionRequestCode = PERMISSION_REQUEST_WALLPAPER;
                    pendingItemIndex = position;

                    int permissionCheck = ContextCompat.checkSelfPermission(this, requiredPermission);

                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

                        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, requiredPermission);
                        // The rationale appears when the system reports the user declined before.
                        // Only OK goes on to request the permission; Cancel matches no case and
                        // does nothing.
                        if (showRationale) {

                            String rationale = getString(R.string.file_save_permission_request);

                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery139173.this,
                                                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                            break;
                                    }
                                }
                            };

                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage(rationale)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create()
                                    .show();
                        } else {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    PERMISSION_REQUEST_WALLPAPER);
                        }
                    } else {
                        // Permission is already granted, so the wallpaper is set right away for
                        // the stored index.
                        setAsWallpaper(pendingItemIndex);
                    }
                }
                return true;
            }

            case 2:
                // No action for this group
                return true;

            // Sharing needs no permission or export, because the photo is served from assets
            // through a content provider.
            case CONTEXT_MENU_SHARE: {
                if (canShare) {

                    // Open system activity picker to allow user to select how they want to share this image.
                    Intent shareIntent = null;

                    if (canShare) {
                        shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");

                        // Uses the same index into the photo-files array that exportPhoto uses; an
                        // empty entry means no chooser is started.
                        String photoPath = getPhotoPath(position);
                        if (photoPath != "") {

                            // The URI is the provider's authority followed by the asset path, so
                            // the receiving app reads the asset through that provider. The MIME
                            // type is always image/jpeg whatever the file's extension.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.zalvolix.vientres.pintados.pintura.arte.embarazada.bebe.painted.pregnant.bellies.provider.FileAssetProvider/" + photoPath));

                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                    }

                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                return true;
            }

        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before any wallpaper action can run, so the success broadcast is never missed
        // while the activity exists.
        registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

        if (themeIndex == -1) {
            themeIndex = LayoutHelper.getThemeIndex(this);
        }

        setToolbarTitle(R.string.Gallery139173_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {

            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Targets about three thumbnails across the shorter screen side. At 1080x1920,
            // min(360, 640) gives 360, so 3 columns of 360. At 1920x1080 the size is 360 and
            // 1920/360 = 5.33.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            double columns = (double) display.getWidth() / thumbnailSize;
            columnCount = (int) columns;

            // A fractional column count is rounded up: 5.33 becomes 6, and the next line shrinks
            // tiles to 1920/6 = 320 so that whole tiles fill the width.
            if (columnCount < columns) {
                columnCount++;
            }

            // Integer division can leave a few pixels unused at the right edge when the width does
            // not divide evenly.
            thumbnailSize = display.getWidth() / columnCount;

            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            recyclerView.setHasFixedSize(true);

            // choose the layout manager for the layout mode
            switch (layoutMode) {
                case LAYOUT_MODE_LIST:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case LAYOUT_MODE_GRID:
                    // The column count computed above feeds the grid, so thumbnails and columns
                    // agree on width.
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);

            // specify an adapter
            photoAdapter = new PhotoAdapter(this, thumbnailSize, this);

            // Include inner grid spacing for grid layouts
            if (layoutMode == LAYOUT_MODE_GRID) {
                // Adds 4.0f of spacing between grid cells, which sits on top of thumbnail sizes
                // computed without spacing.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }

            recyclerView.setAdapter(photoAdapter);
        }


        // The ad is loaded here and again in onDelayedAdLoad, both into the same container.
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adContainer);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        LinearLayout adContainer = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adContainer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_WALLPAPER: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemIndex);
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // The layout must supply R.id.recycler and R.id.contentAdLayout; without the recycler
        // view, onCreate skips building the thumbnail list.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Static, so it holds no reference to the activity beyond the listener and context-derived
     * objects passed in. Each row binds the thumbnail for one entry of the photo-index array.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        /**
         * Thumbnails come from the photo-index array, while export, share and wallpaper read the
         * photo-files array at the same position.
         */
        int photoIndexArrayId = R.array.Gallery139173_photo_index_files;
        Resources resources;
        String[] photoFiles;
        private int thumbSize;
        private PhotoClickListener clickListener;

        public PhotoAdapter(Context context, int thumbSize, PhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();

            photoFiles = resources.getStringArray(photoIndexArrayId);

            this.thumbSize = thumbSize;

            this.clickListener = clickListener;
        }

        /* (non-Javadoc)
         * @see android.support.v7.widget.RecyclerView.Adapter#getItemCount()
         */
        @Override
        public final int getItemCount() {
            // One grid cell per entry in the photo-index array, including empty entries.
            return photoFiles.length;
        }

        /* (non-Javadoc)
         * @see android.support.v7.widget.RecyclerView.Adapter#onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder, int)
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            ThumbnailHolder vh = (ThumbnailHolder) holder;
            if (vh != null && vh.thumbnail != null) {
                // Built from the photo-index array, not the photo-files array that getPhotoPath
                // reads.
                String photoPath = "Gallery139173/gallery_772030_643516_139173/" + photoFiles[position];

                // Construct task to set image bitmaps
                ThumbnailLoadTask loadTask = new ThumbnailLoadTask(vh.thumbnail, photoPath);

                // Tag image view with path until we can get the bitmap...
                vh.thumbnail.setTag(photoPath);

                // Attempt to retrieve the thumbnail bitmap from cache
                BitmapDrawable thumbnailDrawable = imageCache.getDrawable(photoPath, loadTask);

                // If the bitmap is in the cache, set it immediately; otherwise the loader task will set it
                // when the thumbnail task completes.
                if (thumbnailDrawable != null) {
                    vh.thumbnail.setImageDrawable(thumbnailDrawable);
                    vh.thumbnail.setTag(null);
                }
            }
        }

        /* (non-Javadoc)
         * @see android.support.v7.widget.RecyclerView.Adapter#onCreateViewHolder(android.view.ViewGroup, int)
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds item views itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            return new ThumbnailHolder(itemView, thumbSize, clickListener);
        }

        /**
         * Provides a reference to the views for each data item.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View
                .OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            /**
             * Replaces the thumbnail's layout params with a fixed thumbSize square. LinearLayout
             * params are used, so the thumbnail's parent in the entry layout must be a
             * LinearLayout.
             */
            public ThumbnailHolder(View thumb, int thumbSize, PhotoClickListener clickListener) {
                super(thumb);

                this.clickListener = clickListener;
                thumb.setOnClickListener(this);

                // The context menu is registered only when at least one of its actions is
                // available, so long press does nothing otherwise.
                if (canSetWallpaper || canShare) {
                    thumb.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) thumb.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(thumbSize, thumbSize);
                    thumbnail.setLayoutParams(lp);
                }
            }

            /* (non-Javadoc)
             * @see android.view.View.OnClickListener#onClick(android.view.View)
             */
            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // The current adapter position is read at click time, not at bind time, so the
                    // index stays right after items are rebound.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            /* (non-Javadoc)
             * @see android.view.View.OnCreateContextMenuListener#onCreateContextMenu(android.view.ContextMenu, android.view.View, android.view.ContextMenu.ContextMenuInfo)
             */
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

                // The position is stored as the menu item id and read back by
                // onContextItemSelected, while the group id picks the action.
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (canSetWallpaper) {
                    menu.add(CONTEXT_MENU_WALLPAPER, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(CONTEXT_MENU_SHARE, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Watches for changes to the device wallpaper.  If changed as a result of this activity's pending wallpaper actions,
     * shows a toast notification of success.
     *
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        /**
         * Runs on every wallpaper-changed broadcast, including changes made by other apps; the
         * pending flag decides whether to toast.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {

            // Ignore if no wallpaper request is currently pending.
            if (wallpaperPending) {

                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();

                // Cleared after the first change so that only one success toast appears per
                // request.
                wallpaperPending = false;
            }
        }
    }
}
