/*
 * Shows a grid of bundled asset photos and lets the user open, share or set any of them as
 * wallpaper. The activity measures the screen in onCreate to size square thumbnails, then
 * PhotoAdapter binds each cell through the image cache. A tap goes through onItemClick to the
 * detail screen, and a long press builds a context menu whose group id chooses the action and
 * whose item id carries the adapter position. Wallpaper requests first secure storage permission,
 * keeping the position in pendingItemId until onRequestPermissionsResult. setAsWallpaper then
 * either streams the asset into WallpaperManager or exports a copy and offers it to other apps,
 * with WallpaperReceiver confirming direct sets through the shared wallpaperPending flag.
 */
package com.zalvolix.vientres.pintados.pintura.arte.embarazada.bebe.painted.pregnant.bellies;

import android.Manifest;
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

public class Gallery139179 extends AndromoActivity implements PhotoClickListener {
    static {
        sharingEnabled = true;
        wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
        parentChecker = new AndromoActivity.ParentChecker();
    }

    private static boolean sharingEnabled;
    private static boolean wallpaperEnabled;

    private static AndromoActivity.ParentChecker parentChecker;

    /**
     * Built in onCreate only when the recycler view exists, so it stays null otherwise.
     */
    PhotoAdapter photoAdapter;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    /**
     * -1 means not yet resolved; onCreate fills it once from LayoutHelper.
     */
    int themeIndex = -1;

    /**
     * Set to true just before a direct WallpaperManager write and cleared either on failure or
     * when WallpaperReceiver sees the change broadcast, so only a set started here produces the
     * success toast.
     */
    private int lastIndex = -1;
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Both are derived from the display in onCreate and stay 0 if the recycler view is missing.
     */
    private int itemSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects the grid layout and grid spacing; 0 or any other value falls back to a
     * single-column list.
     */
    private int layoutMode = 1;

    /**
     * Position saved by the context menu so the wallpaper can still be applied after the
     * asynchronous permission answer arrives.
     */
    int permissionRequestCode;
    private int pendingItemId;

    private Uri exportPhoto(int photoIndex, boolean forWallpaper) {
        String path = getAssetPath(photoIndex);
        Uri uri = null;
        Uri copyUri = null;
        if (path != "") {
            uri = Uri.parse(path);
            File copiedFile = null;
            if (uri != null) {
                File targetDirectory;
                String uriSegment = uri.getLastPathSegment();
                // Keeps the extension including its dot, e.g. "a.jpg" gives ".jpg", and the name
                // without the suffix only replaces it in the fallback branches.
                String copySuffix = uriSegment.substring(uriSegment.lastIndexOf("."));
                String targetName;
                if (forWallpaper) {
                    if (uriSegment != null && !"".equals(uriSegment)) {
                        copySuffix = uriSegment.substring(uriSegment.lastIndexOf("."));
                        targetName = "wallpaper";
                    } else {
                        targetName = "wallpaper";
                        copySuffix = ".jpg";
                    }
                } else if (uriSegment != null && !"".equals(uriSegment)) {
                    targetName = uriSegment;
                } else {
                    targetName = "image";
                    copySuffix = ".jpg";
                }
                // API 8 introduced the public pictures directory; older devices build the same
                // Pictures path by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    targetDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Zalvolix Pintadas");
                } else {
                    targetDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Zalvolix Pintadas");
                }
                if (!targetDirectory.exists()) {
                    targetDirectory.mkdirs();
                }
                String directoryPath = targetDirectory.getAbsolutePath();
                if (directoryPath != null) {
                    directoryPath = uniqueFilePath(directoryPath, targetName, copySuffix);
                }
                copyUri = null;
                if (directoryPath != null) {
                    copyUri = Uri.parse(directoryPath);
                    if (copyUri != null) {
                        copiedFile = new File(copyUri.getPath());
                    }
                }
            } else {
                copyUri = null;
            }

            if (copiedFile != null) {
                try {
                    AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(path);
                    copyAsset(assetFileDescriptor, copiedFile);
                    // Asks the media scanner to index the new file so gallery apps and the media
                    // store lookup in setAsWallpaper can find it.
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, copyUri);
                    sendBroadcast(scanIntent);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed copy returns null so callers treat the export as failed rather than
                    // pointing at a partial file.
                    copyUri = null;
                }
            }
        }

        return copyUri;
    }

    private static String uniqueFilePath(String dir, String fileName, String extension) {
        String testFileName = fileName + extension;
        File file = new File(dir, testFileName);
        int number = 0;

        while (file.exists()) {
            number++;
            testFileName = fileName + number + extension;
            file = new File(dir, testFileName);
        }

        return "file://" + dir + File.separator + testFileName;
    }

    /**
     * Streams the asset in 8 KB chunks into the target file, creating or truncating it; both
     * streams are closed in finally and any IOException is logged and rethrown to the caller.
     */
    private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File outputFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
            while (true) {
                int numBytesRead = inputStream.read(buffer);
                // read returns -1 only at end of stream; a 0-byte read just writes nothing and
                // loops.
                if (numBytesRead == -1)
                    break;

                outputStream.write(buffer, 0, numBytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a grid position to the asset path inside the gallery folder; an empty array entry
     * yields "" which callers take as no photo, and an index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getAssetPath(int itemIndex) {
        String path = "";
        String[] photoFileNames = getResources().getStringArray(R.array.Gallery139179_photo_files);

        if (!"".equals(photoFileNames[itemIndex])) {
            path = "Gallery139179/" + "gallery_772030_643516_139179/" + photoFileNames[itemIndex];
        }

        return path;
    }

    /**
     * Does nothing unless the device supports wallpapers. Old platforms without a preferred
     * chooser get a direct stream write; otherwise the photo is exported and handed to any app
     * that accepts ACTION_ATTACH_DATA, with a direct write only as the last resort when no such
     * app exists.
     */
    private void setAsWallpaper(int itemIndex) {
        if (wallpaperEnabled) {
            // Old platforms set the wallpaper directly from the asset stream
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserPreferred()) {
                String path = getAssetPath(itemIndex);
                if (path != "") {
                    try {
                        // Raised before the write because the change broadcast can arrive as soon
                        // as setStream completes.
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(path);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            wallpaperManager.setStream(stream);
                        } finally {
                            stream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException ex) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // Returning here keeps the old-platform branch from also running the export and
                // chooser path.
                return;
            }
            if (wallpaperEnabled) {
                String path = getAssetPath(itemIndex);
                if (path != "") {
                    // The copy must exist on external storage because other apps receive a media
                    // store Uri that points at it.
                    Uri contentUri = exportPhoto(itemIndex, wallpaperEnabled);
                    if (contentUri == null) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                    File imageFile = new File(contentUri.getPath());
                    String absPath = imageFile.getAbsolutePath();
                    // Reuse the media store entry of the exported file, or register it
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{absPath}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
                    } else if (!imageFile.exists()) {
                        contentUri = null;
                    } else {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DATA, absPath);
                        // Registers the file in the media store when the scan has not yet produced
                        // a row, giving a content Uri apps can open.
                        contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    Intent intent;
                    Intent chooser;
                    if (contentUri != null) {
                        intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(contentUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // Read and write grants let the receiving app open the content Uri even
                        // without its own storage permission.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // Starts the chooser as a new task, so the picked app runs outside this
                        // activity's task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException nfe) {
                            // Reached only when no app handles the chooser intent.
                            if (WallpaperHelper.hasFallback()) {
                                WallpaperHelper.applyFallback(this);
                            } else {
                                try {
                                    if (path != "") {
                                        try {
                                            wallpaperPending = true;
                                            InputStream inputStream = getResources().getAssets().open(path);
                                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                            try {
                                                wallpaperManager.setStream(inputStream);
                                            } finally {
                                                inputStream.close();
                                            }
                                            getActivityTitleForAnalytics();
                                        } catch (IOException ex) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException ex) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the detail screen for the tapped position, loading its class by name; if that class
     * cannot be found the tap does nothing. CLEAR_TOP reuses an existing detail activity in the
     * task instead of stacking another.
     */
    @Override
    public final void onItemClick(int position) {
        try {
            Class classContentActivity = Class.forName("com.zalvolix.vientres.pintados.pintura.arte.embarazada.bebe.painted.pregnant.bellies.Gallery139179_Content");
            Intent intent = new Intent(this, classContentActivity);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery139179_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Asks the shared checker whether the parent screen can be reached, passing the theme key the
     * checker expects.
     */
    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id holds the adapter position set in onCreateContextMenu and the group id selects
     * the action: 1 wallpaper, 3 share. A position of -1 means the holder was no longer bound, so
     * the item is passed to the base class.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int itemIndex = item.getItemId();
        if (itemIndex == -1) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1: {
                if (wallpaperEnabled) {
                    // Request code 2 is the value onRequestPermissionsResult matches to resume the
                    // wallpaper action.
                    permissionRequestCode = 2;
                    pendingItemId = itemIndex;
                    int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    android.support.v7.app.AlertDialog.Builder builder;
                    String message;
                    DialogInterface.OnClickListener dialogListener;
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        // True after an earlier denial, so the reason is shown first and the
                        // request is only sent if the user presses OK.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            message = getString(R.string.file_save_permission_request);
                            dialogListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    if (i != DialogInterface.BUTTON_POSITIVE)
                                        return;
                                    ActivityCompat.requestPermissions(Gallery139179.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                }
                            };
                            builder = new android.support.v7.app.AlertDialog.Builder(this);
                            builder.setMessage(message).setPositiveButton(android.R.string.ok, dialogListener).setNegativeButton(android.R.string.cancel, dialogListener).create().show();
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        // Permission already held, so the wallpaper is applied straight away using
                        // the saved position.
                        setAsWallpaper(pendingItemId);
                    }
                }
                break;
            }
            case 2: {
                break;
            }
            case 3: {
                if (sharingEnabled) {
                    Intent picker = null;
                    if (sharingEnabled) {
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("image/jpeg");
                        String path = getAssetPath(itemIndex);
                        if (path != "") {
                            // Shares through the app's content provider, whose Uri is the provider
                            // authority followed by the asset path, so the receiving app reads the
                            // asset without an exported copy.
                            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.zalvolix.vientres.pintados.pintura.arte.embarazada.bebe.painted.pregnant.bellies.provider.FileAssetProvider" + "/" + path));
                            picker = Intent.createChooser(sendIntent, getString(R.string.share_using));
                        }
                    }
                    if (picker != null) {
                        startActivity(picker);
                    }
                }
                return true;
            }
            default: {
                return super.onContextItemSelected(item);
            }
        }

        return true;
    }

    /**
     * Registers the wallpaper-change receiver before any set can start, then sizes the grid from
     * the display and loads the content ad.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (themeIndex == -1) {
            themeIndex = LayoutHelper.getThemeIndex(this);
        }

        setToolbarTitle(R.string.Gallery139179_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Aims for at least three cells across the shorter side. On 1080x1920 this gives 360
            // and three columns; on 1920x1080 it gives 360, 1920/360 truncates to 5 while 5.33 is
            // larger, so six columns of 1920/6 = 320 pixels fill the width exactly.
            itemSize = Math.min(display.getWidth()/3, display.getHeight()/3);
            columnCount = display.getWidth() / itemSize;
            if (columnCount < (double)display.getWidth()/itemSize) {
                columnCount++;
            }

            itemSize = display.getWidth()/columnCount;
            // Every cell has the same square size, so item changes never change the recycler
            // view's own size.
            recyclerView.setHasFixedSize(true);
            switch(layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            
            recyclerView.setLayoutManager(layoutManager);
            photoAdapter = new PhotoAdapter(this, itemSize, this);
            if (layoutMode == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(photoAdapter);
        }
        AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Retries the ad into the same container once the base class reports a delayed load.
        AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; leaving the receiver registered past destroy
        // would leak it.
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

    /**
     * Resumes the wallpaper action only when code 2 comes back granted; a denial or an empty
     * result, which happens when the request is interrupted, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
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
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Supplies grid cells from the photo-index array; positions are also used as indexes into the
     * photo-files array by the activity, so both arrays are read in parallel.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        Resources resources;
        int photoArrayId = R.array.Gallery139179_photo_index_files;
        String[] photoNames;

        private PhotoClickListener clickListener;
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        private int thumbSize;

        public PhotoAdapter(Context context, int thumbSize, PhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoNames = resources.getStringArray(photoArrayId);
            this.thumbSize = thumbSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoAdapter.PhotoViewHolder holder = (PhotoAdapter.PhotoViewHolder)viewHolder;
            if ((holder == null) || (holder.thumbnail == null)) {
                return;
            }

            String path = "Gallery139179/" + "gallery_772030_643516_139179/" + photoNames[position];
            ThumbnailLoadTask thumbnailTask = new ThumbnailLoadTask(holder.thumbnail, path);
            // The tag records which path this view is waiting for; it is cleared only when the
            // cache hands back a drawable at once, and otherwise the view keeps its tag and
            // current image.
            holder.thumbnail.setTag(path);
            final BitmapDrawable drawable = imageCache.getDrawable(path, thumbnailTask);
            if (drawable != null) {
                holder.thumbnail.setImageDrawable(drawable);
                holder.thumbnail.setTag(null);
            }

            return;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            Context context = viewGroup.getContext();
            View view = LayoutInflater.from(context).inflate(R.layout.index_grid_entry, viewGroup, false);
            // Each holder gets the square thumbnail size and the click listener, so it can report
            // taps and build its own menu.
            return new PhotoViewHolder(view, thumbSize, clickListener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private PhotoClickListener listener;
            ImageView thumbnail = null;

            public PhotoViewHolder(View view, int thumbSize, PhotoClickListener listener) {
                super(view);
                this.listener = listener;
                view.setOnClickListener(this);
                // Long-press menus are only wired when at least one menu action is available.
                if (Gallery139179.wallpaperEnabled || Gallery139179.sharingEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView)view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces the square size computed in onCreate, which assumes the thumbnail
                    // sits in a LinearLayout parent.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbSize, thumbSize);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // Position may be -1 when the holder is being removed; onItemClick passes it
                    // on to the detail screen unchanged.
                    final int position = getAdapterPosition();
                    this.listener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                final int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery139179.wallpaperEnabled) {
                    // Group ids here must stay in step with the switch in onContextItemSelected.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery139179.sharingEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Inner class so it can read and clear the activity's wallpaperPending flag; it fires for any
     * wallpaper change while registered.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // A change with no pending set, such as one made by another app, shows no toast.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
