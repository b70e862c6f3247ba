/*
 * Shows a grid of photo thumbnails taken from bundled assets, opens a detail screen when one is
 * tapped, and offers a long-press menu to set a photo as wallpaper or share it. Two string arrays
 * are used: the adapter reads thumbnail names from one, and getPhotoPath reads full-size names
 * from another, both under the same asset folder and both indexed by grid position. Taps reach
 * onItemClick through the PhotoClickListener that the view holders hold. Menu items carry the
 * position as their item id and the action as their group id, which onContextItemSelected uses to
 * check storage permission or build a share intent. A wallpaper request copies the asset to public
 * storage, resolves a MediaStore URI and launches a chooser, or writes the asset straight to
 * WallpaperManager; wallpaperSetPending links that direct write to the receiver that onCreate
 * registers and onDestroy unregisters.
 */
package com.zalvolix.vientres.pintados.pintura.arte.embarazada.bebe.painted.pregnant.bellies;

import android.Manifest;
import android.app.Dialog;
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
 * Acts as the PhotoClickListener passed to its own adapter, so grid taps come back to onItemClick.
 */
public class Gallery139177 extends AndromoActivity implements PhotoClickListener {

    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;

    /**
     * The value -1 means the theme has not been resolved yet; onCreate asks LayoutHelper only
     * while it is still -1.
     */
    int themeIndex = -1;
    private int unusedColumnCount = -1;
    /**
     * Becomes true just before a direct WallpaperManager write and is cleared on an IOException or
     * by the receiver after it shows its success toast; the chooser path never sets it.
     */
    private boolean wallpaperSetPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Static so that the static nested view holder can read these flags when it decides which
     * context menu entries to add.
     */
    private static boolean shareEnabled = true;
    /**
     * Worked out once, when the class loads, from DeviceCapabilities.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();

    private static AndromoActivity.ParentChecker navigationHelper = new AndromoActivity.ParentChecker();

    /**
     * thumbnailWidth and columnCount are computed in onCreate from the display size; layoutType 1
     * picks a grid with spacing, and 0 or any other value picks a plain list.
     */
    private int thumbnailWidth = 0;
    private int columnCount = 0;
    private int layoutType = 1;

    /**
     * Set to 2 before a permission request; onRequestPermissionsResult matches that code and then
     * uses selectedItemId, which keeps the chosen position while the system dialog is open.
     */
    int permissionRequestCode;
    private int selectedItemId;

    private Uri copyPhotoToStorage(int index, boolean isWallpaper) {
        String filePath = this.getPhotoPath(index);
        Uri result = null;
        File mediaFile = null;
        String extension = "";
        String filename = "image";
        if (filePath != "") {
            result = Uri.parse(filePath);
            if (result != null) {
                String photoFile = result.getLastPathSegment();
                String photoFileRoot = photoFile;
                // The extension keeps its dot, so "flor.png" gives ".png".
                extension = photoFile.substring(photoFile.lastIndexOf("."));
                if (isWallpaper) {
                    if (photoFile == null || "".equals(photoFile)) {
                        photoFileRoot = "wallpaper";
                        extension = ".jpg";
                    } else {
                        photoFileRoot = "wallpaper";
                        extension = photoFile.substring(photoFile.lastIndexOf("."));
                    }
                } else {
                    if (photoFile == null || "".equals(photoFile)) {
                        photoFileRoot = filename;
                        extension = ".jpg";
                    }
                }
                File dataDirectory;
                // From API 8 the public Pictures folder comes from the platform; older builds put
                // together the same path under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dataDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Zalvolix Pintadas");
                } else {
                    dataDirectory = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures"
                            + File.separator + "Zalvolix Pintadas");
                }
                // Any missing parent folders are created; if the folder still does not exist,
                // FileOutputStream fails later, and the IOException makes this method return null.
                if (!dataDirectory.exists()) {
                    dataDirectory.mkdirs();
                }
                String targetPath = dataDirectory.getAbsolutePath();
                if (targetPath != null) {
                    targetPath = buildUniqueFileUri(targetPath, photoFileRoot, extension);
                }
                if (targetPath != null) {
                    result = Uri.parse(targetPath);
                    if (result != null) {
                        mediaFile = new File(result.getPath());
                    }
                } else {
                    result = null;
                }
                if (mediaFile != null) {
                    AssetFileDescriptor afd;
                    try {
                        // openFd needs an asset that can be opened as a file descriptor; an
                        // IOException from it or from the copy gives a null result.
                        afd = getResources().getAssets().openFd(filePath);
                        copyStream(afd, mediaFile);
                        // Notify of the new image
                        Intent updateGalleryIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result);
                        // The scan uses the file URI; setAsWallpaper later looks up this path in
                        // MediaStore and inserts a row itself if no row is there yet.
                        sendBroadcast(updateGalleryIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        result = null;
                    }
                }
            }
        }
        return result;
    }
    private static String buildUniqueFileUri(String rootPath, String fileRoot, String extension) {
        int version = 0;
        File existenceTest = new File(rootPath, fileRoot + extension);
        while (existenceTest.exists()) {
            version++;
            existenceTest = new File(rootPath, fileRoot + version + extension);
        }
        return "file://" + rootPath + File.separator + fileRoot + (version > 0 ? Integer.toString(version) : "") + extension;
    }

    /**
     * Copies in 8 KB chunks until read returns -1, then closes both streams in finally; each
     * IOException is logged and rethrown, so copyPhotoToStorage can report failure by returning
     * null.
     */
    private static void copyStream(AssetFileDescriptor assetFile, File outputFile) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            byte[] buffer = new byte[8192];
            is = new BufferedInputStream(assetFile.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(outputFile));
            int readLen = 0;
            while ((readLen = is.read(buffer)) != -1) {
                os.write(buffer, 0, readLen);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a grid position to its full-size asset path through the photo_files array; an empty
     * entry gives "", which every caller checks first. The index must be inside the array.
     */
    private String getPhotoPath(int index) {
        String filePath = "";
        String[] filenames = this.getResources().getStringArray(R.array.Gallery139177_photo_files);
        if (!"".equals(filenames[index])) {
            filePath = "Gallery139177/gallery_772030_643516_139177/" + filenames[index];
        }
        return filePath;
    }

    /**
     * Does nothing unless wallpaper support is enabled. On API 9 and later, or when
     * WallpaperHelper prefers a chooser, it copies the photo out, turns it into a MediaStore
     * content URI and offers it to apps that accept ACTION_ATTACH_DATA; on older builds it writes
     * the asset stream straight to the system wallpaper.
     */
    private void setAsWallpaper(int index) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserPreferred()) {
                if (wallpaperEnabled) {
                    String filePath = this.getPhotoPath(index);
                    if (filePath != "") {
                        Uri uri = copyPhotoToStorage(index, wallpaperEnabled);
                        // A null URI means the copy failed, so the user gets the failure toast and
                        // nothing is launched.
                        if (uri == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }
                        File outputFile = new File(uri.getPath());
                        String outputFilePath = outputFile.getAbsolutePath();
                        ContentValues values = null;
                        // Finds the MediaStore row whose DATA column equals the copied file's
                        // absolute path.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{outputFilePath}, null);
                        // A row that is found gives a content URI built from its _ID, for example
                        // id 42 gives .../images/media/42; if there is no row yet but the file
                        // exists, a row is inserted with just the path; otherwise the URI is
                        // cleared and nothing is launched.
                        if (cursor != null && cursor.moveToFirst()) {
                            int photoIdIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                            int photoId = cursor.getInt(photoIdIndex);
                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(photoId));
                        } else if (outputFile.exists()) {
                            values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, outputFilePath);
                            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        } else {
                            uri = null;
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (uri != null) {
                            Intent startIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            startIntent.setDataAndType(uri, "image/*");
                            startIntent.putExtra("mimeType", "image/*");
                            // Receivers of the chooser's choice get read and write grants on the
                            // content URI.
                            startIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(startIntent, this.getString(R.string.set_as_chooser_title));
                            // NEW_TASK is added to the chooser intent before it is started.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                this.startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                // With no activity to handle the chooser, a WallpaperHelper
                                // fallback is tried first; only without one does the code write
                                // the asset directly.
                                if (WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.applyFallback(this);
                                    return;
                                }
                                // No chooser available: set the wallpaper directly from the asset
                                try {
                                    if (filePath != "") {
                                        try {
                                            // Set before setStream so that the
                                            // ACTION_WALLPAPER_CHANGED broadcast the write causes
                                            // finds it true and shows the success toast.
                                            wallpaperSetPending = true;
                                            InputStream imageStream = this
                                                    .getResources().getAssets()
                                                    .open(filePath);
                                            try {
                                                WallpaperManager
                                                        .getInstance(this)
                                                        .setStream(imageStream);
                                            } finally {
                                                // Closed in finally, so the asset stream is released
                                                // even when setStream throws.
                                                imageStream.close();
                                            }
                                            getActivityTitleForAnalytics();
                                        } catch (IOException e2) {
                                            wallpaperSetPending = false;
                                            Toast.makeText(this,
                                                    R.string.failed_to_set_wallpaper,
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException e3) {
                                    return;
                                }
                            }
                        }
                    }
                }
            } else {
                // Direct path for older builds: reads the asset itself, with no copy to storage
                // and no MediaStore lookup.
                String filePath = this.getPhotoPath(index);
                if (filePath != "") {
                    try {
                        wallpaperSetPending = true;
                        InputStream imageStream = this.getResources()
                                .getAssets().open(filePath);
                        try {
                            WallpaperManager.getInstance(this).setStream(
                                    imageStream);
                        } finally {
                            imageStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(this,
                                R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    public final void onItemClick(int position) {
        try {
            Class<?> detailClass = Class.forName("com.zalvolix.vientres.pintados.pintura.arte.embarazada.bebe.painted.pregnant.bellies.Gallery139177_Content");
            Intent i = new Intent(this, detailClass);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("index_position", position);
            ActivityLauncher.start(this, i);
        } catch (ClassNotFoundException e) {
            // Nothing to do, no class/activity to start
        }
    }

    /**
     * The title and type strings are handed to the base activity for analytics.
     */
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery139177_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Gives the base activity the class names listed in activity_000_classes.
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Passes the check to the shared static ParentChecker with the key "material".
     */
    protected boolean isParentReachable() {
        return navigationHelper.isReachable(this, "material");
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id is the adapter position that onCreateContextMenu stored, and the group id picks
     * the action: 1 wallpaper, 2 nothing, 3 share. An id of -1 (no adapter position) and unknown
     * groups go to the superclass.
     */
    public boolean onContextItemSelected(MenuItem item) {
        int index = item.getItemId();
        if (index == -1)
            return super.onContextItemSelected(item);
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    // The code and position are stored before asking, because the answer arrives
                    // later in onRequestPermissionsResult.
                    permissionRequestCode = 2;
                    selectedItemId = index;
                    if (ActivityCompat.checkSelfPermission(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // When the system says an explanation is due, a dialog shows it first;
                        // only its OK button goes on to request the permission, and cancel just
                        // closes it.
                        if (ActivityCompat
                                .shouldShowRequestPermissionRationale(
                                        this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = this
                                    .getString(R.string.file_save_permission_request);
                            Dialog alertDialog = new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok,
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    switch (which) {
                                                        case DialogInterface.BUTTON_POSITIVE:
                                                            String[] permissions = new String[]{
                                                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                                            ActivityCompat
                                                                    .requestPermissions(
                                                                            Gallery139177.this,
                                                                            permissions,
                                                                            permissionRequestCode);
                                                            break;
                                                        case DialogInterface.BUTTON_NEGATIVE:
                                                            break;
                                                    }
                                                }
                                            })
                                    .setNegativeButton(android.R.string.cancel,
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    switch (which) {
                                                        case DialogInterface.BUTTON_POSITIVE:
                                                            String[] permissions = new String[]{
                                                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                                            ActivityCompat
                                                                    .requestPermissions(
                                                                            Gallery139177.this,
                                                                            permissions,
                                                                            permissionRequestCode);
                                                            break;
                                                        case DialogInterface.BUTTON_NEGATIVE:
                                                            break;
                                                    }
                                                }
                                            }).create();
                            alertDialog.show();
                        } else {
                            // No explanation is needed, so the permission is requested at once.
                            String[] permissions = new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            };
                            ActivityCompat.requestPermissions(this,
                                    permissions,
                                    permissionRequestCode);
                        }
                    } else {
                        // Permission is already held, so the wallpaper is set right away.
                        setAsWallpaper(selectedItemId);
                    }
                }
                break;
            case 2:
                break;
            case 3:
                // Shares through ACTION_SEND with a content URI that puts the asset path after the
                // app's FileAssetProvider authority, wrapped in a chooser; an empty asset path
                // leaves the intent null, so nothing starts.
                Intent shareIntent = null;
                if (shareEnabled) {
                    if (shareEnabled) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String filePath = this.getPhotoPath(index);
                        if (filePath != "") {
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.zalvolix.vientres.pintados.pintura.arte.embarazada.bebe.painted.pregnant.bellies.provider.FileAssetProvider/" + filePath));
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                    }
                    if (shareIntent != null) {
                        this.startActivity(shareIntent);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        // Groups 1, 2 and 3 are reported as handled.
        return true;
    }

    /**
     * Registers the wallpaper receiver, which onDestroy unregisters, resolves the theme and title,
     * sizes and fills the grid when the recycler view exists, then loads an ad.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        if (themeIndex == -1) {
            themeIndex = LayoutHelper.getThemeIndex(this);
        }
        setToolbarTitle(R.string.Gallery139177_activity_title);
        // Set-up the RecyclerView
        this.recyclerView = ((RecyclerView) findViewById(R.id.recycler));
        if (recyclerView != null) {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // Start from a third of the smaller display dimension
            thumbnailWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // Round the column count up so the columns cover the whole width
            columnCount = display.getWidth() / thumbnailWidth;
            // Example: on a 1280x720 display the start width is min(426, 240) = 240; 1280 / 240 =
            // 5, which is below 5.33, so the count goes up to 6 and the final width is 1280 / 6 =
            // 213. On 1080x1920 the width stays 360 and the count stays 3.
            if (columnCount < ((double) display.getWidth() / thumbnailWidth)) {
                columnCount++;
            }
            // Spread the thumbnails evenly over the display width
            thumbnailWidth = display.getWidth() / columnCount;
            // Tells RecyclerView that adapter changes do not change its own size.
            this.recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
            }
            this.recyclerView.setLayoutManager(this.layoutManager);

            // The adapter gets the computed width as its square thumbnail size and this activity
            // as its click listener.
            this.adapter = new PhotoAdapter(this, thumbnailWidth, this);
            if (layoutType == 1) {
                // The 4.0F spacing decoration is added only for the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }


            this.recyclerView.setAdapter(this.adapter);
        }
        // Load ads
        LinearLayout contentAdFrame = (LinearLayout) findViewById(R.id.contentAdLayout);
        // The same ad loading runs again in onDelayedAdLoad.
        AdLoader.loadAd(this, contentAdFrame);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout contentAdFrame = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAdFrame);
    }

    @Override
    public void onDestroy() {
        // Unregistering here matches the single registration in onCreate.
        super.onDestroy();
        // Unregister the wallpaper receiver
        unregisterReceiver(wallpaperReceiver);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            // Case 2 is the code stored in permissionRequestCode; the stored position is used only
            // when the first result is a grant, so a denial or an empty result does nothing.
            case 2:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedItemId);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode,
                        permissions,
                        grantResults);
                break;
        }
    }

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
        // Supplies the layout in which onCreate looks up the recycler and contentAdLayout views.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Runs for every wallpaper change while the activity is registered, but shows the toast only
     * when a direct write set the pending flag, and clears it so each write gives at most one
     * toast.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context,
                        R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }

    }

    /**
     * Builds the grid from the photo_index_files array of thumbnail names; its positions are the
     * same indices the activity passes to getPhotoPath for full-size files, so both arrays must
     * line up by position.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        int photoArrayId = R.array.Gallery139177_photo_index_files;
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        Resources resources;
        String[] photoFiles;
        private int thumbnailSize;
        private PhotoClickListener clickListener;

        public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
            PhotoViewHolder vh = (PhotoViewHolder) holder;
            if (vh != null && vh.thumbnail != null) {
                String filename = "Gallery139177/gallery_772030_643516_139177/" + photoFiles[index];
                ThumbnailLoadTask task = new ThumbnailLoadTask(vh.thumbnail, filename);
                vh.thumbnail.setTag(filename);
                BitmapDrawable thumbnail = imageCache.getDrawable(filename, task);
                if (thumbnail != null) {
                    vh.thumbnail.setImageDrawable(thumbnail);
                    vh.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(itemView, thumbnailSize, clickListener);
        }

        /**
         * Passes taps to the listener with the current adapter position and builds the long-press
         * menu; the menu listener is attached only when wallpaper or share is enabled.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public PhotoViewHolder(View itemView, int thumbnailSize, PhotoClickListener listener) {
                super(itemView);
                this.clickListener = listener;
                itemView.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Makes the thumbnail a thumbnailSize square.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                int index = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }
        }

    }

}
