/*
 * Shows a grid of photo thumbnails taken from app assets, opens a detail screen when a cell is
 * tapped, and offers a long-press menu to share a photo or set it as wallpaper. onCreate sizes
 * square cells from the display, picks the layout manager and builds a PhotoAdapter. The adapter
 * binds thumbnails through ImageCache and ThumbnailLoadTask, and its view holders forward taps and
 * build the context menu, whose item id is the adapter position. onContextItemSelected routes on
 * the menu group: share sends a content URI for the asset, while wallpaper first checks the
 * storage write permission (possibly through a rationale dialog and onRequestPermissionsResult)
 * and then calls setAsWallpaper. setAsWallpaper either streams the asset into WallpaperManager or
 * exports a copy to public Pictures and opens a "set as" chooser, with wallpaperPending shared
 * with a receiver registered in onCreate and unregistered in onDestroy.
 */
package com.zalvolix.vientres.pintados.pintura.arte.embarazada.bebe.painted.pregnant.bellies;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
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

public class Gallery139174 extends AndromoActivity implements PhotoClickListener {

    
    private int pendingIndex = PHOTO_POSITION_NONE;

    
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; it is
     * also copied into permissionRequestCode so the rationale dialog's listener can reuse it.
     */
    private static final int PERMISSION_REQUEST_WALLPAPER_SAVE = 2;

    
    /**
     * Static and computed once when the class loads. When false, the wallpaper menu entry is never
     * added and setAsWallpaper does nothing; the static nested view holder also reads it to decide
     * whether to attach a context menu listener.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();

    
    /**
     * Nothing in this class reassigns it, so the share entry is offered and every view holder gets
     * a context menu listener.
     */
    private static boolean shareEnabled = true;

    
    // Set while a wallpaper change started here is awaiting the system broadcast
    private boolean wallpaperPending = false;

    
    /**
     * Inner class instance, so it reads and clears this activity's wallpaperPending; registered in
     * onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    
    /**
     * Sentinel for "no photo". Real menu item ids are adapter positions 0 and up, and
     * RecyclerView.NO_POSITION is also -1, so a menu built while a holder had no position is
     * handed to the superclass.
     */
    private static final int PHOTO_POSITION_NONE = -1;

    
    /**
     * Marks that the theme index has not been looked up yet; onCreate fills themeIndex only while
     * it still holds this value.
     */
    private static final int THEME_INDEX_NONE = -1;

    
    int themeIndex = THEME_INDEX_NONE;

    
    /**
     * One static helper serves every instance; isParentReachable queries it.
     */
    private static AndromoActivity.ParentChecker navigationHelper = new AndromoActivity.ParentChecker();

    
    /**
     * Set in onCreate only when the layout contains R.id.recycler; otherwise both stay null.
     */
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    
    /**
     * Built in onCreate with the computed cell size and this activity as the click listener.
     */
    PhotoAdapter adapter;

    
    /**
     * Side of each square cell in pixels, computed in onCreate; 0 until then.
     */
    private int itemSize = 0;

    
    /**
     * Number of grid columns, computed in onCreate together with itemSize.
     */
    private int columnCount = 0;

    
    /**
     * Chooses the layout manager in onCreate: 0 gives a vertical list, 1 a grid with spacing
     * decoration, any other value a list.
     */
    private int layoutType = 1;

    
    /**
     * Read by the rationale dialog's OK handler; it is set to PERMISSION_REQUEST_WALLPAPER_SAVE
     * before any permission request.
     */
    int permissionRequestCode;

    
    /**
     * Position chosen for wallpaper, kept across the asynchronous permission round trip so
     * onRequestPermissionsResult can apply it after a grant.
     */
    private int selectedItemId;

    
    /**
     * Resolves the detail activity by name at run time, so if the class cannot be loaded the tap
     * is ignored. The tapped position goes in the "index_position" extra, and CLEAR_TOP reuses an
     * existing detail activity in the task, finishing any activities above it.
     */
    @Override
    public final void onItemClick (int positionIndex) {
        String fullImageActivityClassName = "com.zalvolix.vientres.pintados.pintura.arte.embarazada.bebe.painted.pregnant.bellies.Gallery139174_Content";
        Class launchActivityClass = null;
        try {
            launchActivityClass = Class.forName(fullImageActivityClassName);
        } catch(ClassNotFoundException e) { }

        if (launchActivityClass != null) {
            Intent intent = new Intent(this, launchActivityClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", positionIndex);
            ActivityLauncher.start(this, intent);
        }
    }

    
    /**
     * Supplies one cell per entry of the thumbnail file-name array. Each holder is sized to
     * thumbnailSize and reports taps to clickListener.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        
        private final LayoutInflater inflater;

        
        private ImageCache imageLoader = null;

        
        /**
         * Context menu ids are positions in this array, yet the activity uses them to index
         * R.array.Gallery139174_photo_files, so both arrays must list the photos in the same
         * order.
         */
        int photoFilesArrayId = R.array.Gallery139174_photo_index_files;

        
        Resources resources;

        
        /**
         * Loaded once in the constructor; its length is the item count for the adapter's whole
         * life.
         */
        String[] photoFiles;

        
        private int thumbnailSize;

        
        private PhotoClickListener clickListener;

        
        /**
         * Each holder makes its own item view the source of clicks and context menus. The position
         * is read with getAdapterPosition at event time, so a recycled holder reports the item it
         * currently shows.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
	        
	        ImageView thumbnail = null;

	        
	        private PhotoClickListener listener;

	        
	        public PhotoViewHolder (View itemView, int thumbnailSize, PhotoClickListener listener) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);
                // The context menu listener is attached only when at least one entry could appear,
                // so a long press on a cell with nothing to offer opens no menu.
                if (wallpaperEnabled || shareEnabled) itemView.setOnCreateContextMenuListener(this);
                thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);

                // Square thumbnails of the computed cell size
                if (thumbnail != null)
                    thumbnail.setLayoutParams(
                            new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
            }

            
            /**
             * The position handed to the listener is RecyclerView.NO_POSITION (-1) when the
             * holder's item was removed or a data change is awaiting layout.
             */
            @Override
            public final void onClick (View v) {
                if (listener != null) {
                    int position = this.getAdapterPosition();
                    listener.onItemClick(position);
                }
            }

            
            /**
             * The item id carries the adapter position and the group id carries the action (1 is
             * wallpaper, 3 is share); onContextItemSelected decodes both.
             */
            @Override
            public final void onCreateContextMenu (ContextMenu contextMenu, View view,
                                                   ContextMenu.ContextMenuInfo contextMenuInfo) {
                int position = this.getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                // Group 1: set as wallpaper
                if (wallpaperEnabled)
                    contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                // Group 3: share
                if (shareEnabled)
                    contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
            }
        }

        
        /**
         * Reads the file-name array right away, so getItemCount is fixed once the adapter is
         * built; the image cache comes from ImageCache.getInstance.
         */
        public PhotoAdapter (Context context, int thumbnailSize, PhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesArrayId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        
        @Override
        public final int getItemCount () {
            return photoFiles.length;
        }

        
        @Override
        public final void onBindViewHolder (RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                // For example, an entry "a.jpg" becomes
                // "Gallery139174/gallery_772030_643516_139174/a.jpg", which is passed to the load
                // task and the cache and stored as the view's tag.
                String filename = "Gallery139174/gallery_772030_643516_139174/" + photoFiles[position];
                ThumbnailLoadTask task
                        = new ThumbnailLoadTask(photoViewHolder.thumbnail, filename);
                // The tag records which file this view is now waiting for; it is cleared below
                // when the cache returns a drawable at once.
                photoViewHolder.thumbnail.setTag(filename);
                // A cached drawable is shown at once; otherwise the task fills the view later
                BitmapDrawable cachedDrawable = imageLoader.getDrawable(filename, task);
                if (cachedDrawable != null) {
                    photoViewHolder.thumbnail.setImageDrawable(cachedDrawable);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        
        /**
         * Inflates with the parent for correct layout params but with attachToRoot false, since
         * RecyclerView attaches item views itself; viewType is not used because there is a single
         * cell type.
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(v, thumbnailSize, clickListener);
        }
    }

    
    /**
     * Looks up the full-size file name by position and prefixes the gallery asset folder; an empty
     * array entry gives "". For example, index 2 holding "c.jpg" yields
     * "Gallery139174/gallery_772030_643516_139174/c.jpg". An index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getPhotoAssetPath (int index) {
        String result = "";
        String[] imageFileNames = getResources().getStringArray(
            R.array.Gallery139174_photo_files);
        if (!"".equals(imageFileNames[index])) {
            StringBuilder sb = new StringBuilder();
            sb.append("Gallery139174/gallery_772030_643516_139174/");
            sb.append(imageFileNames[index]);
            result = sb.toString();
        }
        return result;
    }

    
    private Uri exportPhotoToGallery (int index, boolean isWallpaper) {
        String inputAssetFile = getPhotoAssetPath(index);
        Uri outputFileUri = null;
        File exportedFile = null;

        if (inputAssetFile != "") {
            Uri inputUri = Uri.parse(inputAssetFile);
            if (inputUri != null) {
                String inputFileName = inputUri.getLastPathSegment();
                // The extension keeps its dot, for example ".png" from "c.png".
                String inputFileExtension = inputFileName.substring(inputFileName.lastIndexOf("."));
                String outputFileName;
                String outputFileExtension;
                if (isWallpaper) {
                    if (inputFileName != null && !"".equals(inputFileName)) {
                        outputFileExtension = inputFileName.substring(inputFileName.lastIndexOf("."));
                    } else {
                        outputFileExtension = ".jpg";
                    }
                    outputFileName = "wallpaper";
                } else {
                    if (inputFileName != null && !"".equals(inputFileName)) {
                        outputFileName = inputFileName;
                        outputFileExtension = inputFileExtension;
                    } else {
                        outputFileName = "image";
                        outputFileExtension = ".jpg";
                    }
                }

                // Public pictures folder of the app
                File dstDir = null;
                // FROYO and later use the platform's public Pictures directory; older versions
                // build the same Pictures path under the external storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dstDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                            , File.separator + "Zalvolix Pintadas");
                } else {
                    dstDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                            + File.separator + "Zalvolix Pintadas");
                }
                // Creates the folder and any missing parents on the first export.
                if (!dstDir.exists()) dstDir.mkdirs();

                
                String path = dstDir.getAbsolutePath();
                if (path != null)
                    outputFileUri = Uri.parse(uniqueFilePath(path, outputFileName,
                            outputFileExtension));
                if (outputFileUri != null) exportedFile = new File(outputFileUri.getPath());
                if (exportedFile != null) {
                    AssetManager am = getResources().getAssets();
                    try {
                        // openFd works only for assets stored uncompressed in the APK; otherwise
                        // it throws an IOException, caught below, and the method returns null.
                        AssetFileDescriptor afd = am.openFd(inputAssetFile);
                        copyAssetToFile(afd, exportedFile);

                        // Let the media scanner index the new file
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputFileUri);
                        sendBroadcast(intent);

                        
                        return outputFileUri;
                    } catch(IOException e) {

                        
                        // Any copy failure makes the method return null, which setAsWallpaper
                        // reports with a toast.
                        e.printStackTrace();
                        outputFileUri = null;
                    }
                }
            }
        }
        return outputFileUri;
    }

    
    // Appends a counter to the name until no file with it exists
    private static String uniqueFilePath (String dir, String filename, String extension) {
        String result = filename + extension;
        File file = new File(dir, result);
        for (int increment = 1; file.exists(); increment ++) {
            result = filename + increment + extension;
            file = new File(dir, result);
        }
        return "file://" + dir + File.separator + result;
    }

    
    /**
     * Streams the descriptor's bytes into outputFile in 8 KB chunks, creating or truncating the
     * file. Streams are closed in a finally block, and any IOException is logged and rethrown so
     * the caller sees the failure.
     */
    private static void copyAssetToFile (AssetFileDescriptor afd, File outputFile) throws
            IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            try {
                byte[] buffer = new byte[8192];
                inputStream = new BufferedInputStream(afd.createInputStream());
                outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
                int read;
                // read returns -1 at the end of the asset; a short read writes only the bytes
                // actually read.
                while((read = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                }
            } finally {
                if (inputStream != null) inputStream.close();
                // Closing the buffered output flushes its last partial buffer to the file; without
                // it the tail of the image would be lost.
                if (outputStream != null) outputStream.close();
            }
        } catch(IOException e) {
            
            e.printStackTrace();
            throw e;
        }
    }

    
    @Override
    public void onBackPressed () {
        super.onBackPressed();
    }

    
    /**
     * Runs the superclass's delayed-load step, then loads an ad into the same container that
     * onCreate fills.
     */
    @Override
    public void onDelayedAdLoad () {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    }

    
    @Override
    protected void onPause () {
        super.onPause();
    }

    
    @Override
    protected void onResume () {
        super.onResume();
    }

    
    @Override
    protected void onStart () {
        super.onStart();
    }

    
    @Override
    protected void onStop () {
        super.onStop();
    }

    
    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    
    /**
     * The item id is the adapter position set in onCreateContextMenu, and the group id selects the
     * action. Share sends an ACTION_SEND chooser with a content URI that combines the app's
     * FileAssetProvider authority with the asset path, and the type is fixed to image/jpeg. The
     * share, wallpaper and group 2 branches return true even when nothing is launched.
     */
    @Override
    public boolean onContextItemSelected (MenuItem item) {

        
        int id = item.getItemId();
        // This also catches menus built while a holder had no adapter position, since
        // RecyclerView.NO_POSITION is -1.
        if (id == PHOTO_POSITION_NONE) return super.onContextItemSelected(item);

        Intent shareIntent = null;
        switch (item.getGroupId()) {
            case 3: // share
                if (shareEnabled) {
                    if (shareEnabled) {
                        Intent i = new Intent(android.content.Intent.ACTION_SEND);
                        i.setType("image/jpeg");
                        String path = getPhotoAssetPath(id);
                        if (path != "") {
                            // For example, index 0 holding "a.jpg" gives the provider authority
                            // followed by "/Gallery139174/gallery_772030_643516_139174/a.jpg", so
                            // the receiving app reads the asset through that content provider
                            // rather than from an exported file.
                            i.putExtra(Intent.EXTRA_STREAM, Uri.parse(
                                    "content://com.zalvolix.vientres.pintados.pintura.arte.embarazada.bebe.painted.pregnant.bellies.provider.FileAssetProvider/"
                                    + path));
                            shareIntent = Intent.createChooser(i, getString(
                                    R.string.share_using));
                        }
                    }
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                        return true;
                    }
                }
                return true;
            case 1: // set as wallpaper
                if (wallpaperEnabled) {
                    // Stores the request code and the position in fields before any asynchronous
                    // step, because the dialog callback and the permission result arrive later
                    // without the menu item.
                    permissionRequestCode = PERMISSION_REQUEST_WALLPAPER_SAVE;
                    selectedItemId = id;
                    if (ContextCompat
                            .checkSelfPermission(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                        // True when the user has denied the permission before without choosing
                        // "don't ask again". The rationale is then shown, and the request is made
                        // only on OK; Cancel does nothing further.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String rationale = getString(
                                    R.string.file_save_permission_request);
                            DialogInterface.OnClickListener dialogClickListener
                                = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int selected) {
                                    switch (selected) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            
                                            ActivityCompat.requestPermissions(Gallery139174.this,
                                                    new String[]{Manifest.permission
                                                            .WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                            break;
                                    }
                                }
                            };
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage(rationale).setPositiveButton(android.R.string.ok, dialogClickListener)
                                    .setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();
                            return true;
                        } else {
                            
                            // This is the first request, or the permission was permanently denied;
                            // in that second case the system answers at once with a denial, and
                            // onRequestPermissionsResult then does nothing.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    PERMISSION_REQUEST_WALLPAPER_SAVE);
                            return true;
                        }
                    } else setAsWallpaper(selectedItemId);
                }
                return true;  
            // Group 2 is consumed without action; no menu entry built here uses it.
            case 2:
                return true;
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    
    /**
     * Only the first result is checked because only one permission is requested. An empty result
     * array, which arrives when the request is interrupted, counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult (int requestCode, String[] permissions,
        int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_WALLPAPER_SAVE:

                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedItemId);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    
    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    
    /**
     * Two routes, chosen by API level. Before GINGERBREAD, unless WallpaperHelper prefers the
     * chooser, the asset is streamed straight into WallpaperManager. Otherwise the photo is
     * exported, a MediaStore row is found or inserted, and an ACTION_ATTACH_DATA chooser is
     * started; if no activity handles it, the WallpaperHelper fallback or the direct stream is
     * used.
     */
    private void setAsWallpaper (int index) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserPreferred()) {
                // Old platforms: set the wallpaper directly from the asset
                String assetFileName = getPhotoAssetPath(index);
                if (assetFileName != "") {
                    try {
                        // Set before setStream because the system may broadcast
                        // ACTION_WALLPAPER_CHANGED as soon as the wallpaper changes, and the
                        // receiver shows its toast only while this flag is set.
                        wallpaperPending = true;
                        InputStream inputStream =
                                getResources().getAssets().open(assetFileName);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            wallpaperManager.setStream(inputStream);
                        } finally {
                            // Closes the asset stream whether or not setStream succeeded.
                            inputStream.close();
                        }
                        getActivityTitleForAnalytics();
                        
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            } else if (wallpaperEnabled) {

                // Export the photo and offer it through the "set as" chooser
                String assetFileName = getPhotoAssetPath(index);
                if (assetFileName != "") {
                    // wallpaperEnabled is true on this branch, so the export always uses wallpaper
                    // naming, such as "wallpaper.jpg".
                    Uri photoUri = exportPhotoToGallery(index, wallpaperEnabled);
                    if (photoUri == null) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                        return;
                    }

                    
                    File imageFile = new File(photoUri.getPath());
                    String imagePath = imageFile.getAbsolutePath();
                    ContentResolver cr = getContentResolver();
                    // Looks up the MediaStore row whose DATA column equals the exported absolute
                    // path; the media scanner broadcast may not have finished, so the row can be
                    // missing.
                    String[] projection = new String[] { MediaStore.Images.Media._ID };
                    Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            projection, MediaStore.Images.Media.DATA + "=? ",
                            new String[] {imagePath}, null);
                    Uri imageContentUri = null;
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        imageContentUri = Uri.withAppendedPath(MediaStore.Images.Media
                                .EXTERNAL_CONTENT_URI, String.valueOf(id) );
                    } else if (imageFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, imagePath);
                        imageContentUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null) cursor.close();

                    if (imageContentUri != null) {
                        // ACTION_ATTACH_DATA with an image type lists apps that can take the
                        // image, such as wallpaper pickers; the grant flags let the chosen app
                        // access the content URI.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(imageContentUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException e) {
                            if (WallpaperHelper.hasFallback()) {
                                
                                WallpaperHelper.applyFallback(this);
                            } else {
                                try {
                                    if (assetFileName != "") {
                                        try {
                                            wallpaperPending = true;
                                            InputStream inputStream = getResources().getAssets()
                                                    .open(assetFileName);
                                            WallpaperManager wallpaperManager
                                                    = WallpaperManager.getInstance(this);
                                            try {
                                                wallpaperManager.setStream(inputStream);
                                            } finally {
                                                inputStream.close();
                                            }
                                            getActivityTitleForAnalytics();
                                            
                                        } catch (IOException ex) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException ex) { }
                            }
                        }
                    }
                }
            }
        }
    }

    
    /**
     * Reacts to every ACTION_WALLPAPER_CHANGED broadcast while registered, but shows its toast
     * only when this activity started the change, then clears the flag so later changes stay
     * silent. The chooser route does not set the flag, so no toast follows it.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {

        
        @Override
        public final void onReceive (Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Title string reported for analytics; setAsWallpaper also calls it after starting a wallpaper
     * change.
     */
    @Override
    protected String getActivityTitleForAnalytics()  {
        return getString(R.string.Gallery139174_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()  {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor()  {
        return false;
    }

    @Override
    protected boolean isDetailActivity()  {
        return false;
    }

    @Override
    protected boolean isParentReachable()  {
        return navigationHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled()  {
        return true;
    }

    @Override
    public String[] getParentClassNamesArray()  {
        // Class names of possible parent activities, read from R.array.activity_000_classes.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected void setContentView()  {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);

        
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity instance.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        
        if (themeIndex == THEME_INDEX_NONE)
            themeIndex = LayoutHelper.getThemeIndex(this);

        setToolbarTitle(R.string.Gallery139174_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {

            // Cell size: a third of the shorter screen side, then stretched to fill the width
            Display defaultDisplay
                    = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            itemSize = Math.min((defaultDisplay.getWidth() / 3), (defaultDisplay.getHeight() / 3));

            
            // Worked example: on a 1080x1920 display itemSize is min(360, 640) = 360 and 1080/360
            // = 3.0 exactly, so there are 3 columns of 360. On 1920x1080 itemSize is min(640, 360)
            // = 360 and 1920/360 = 5.33, so the integer 5 is raised to 6 and itemSize becomes
            // 1920/6 = 320. Rounding the column count up means cells shrink to fill the width
            // exactly.
            double numColumns = (double)defaultDisplay.getWidth() / itemSize;
            columnCount = defaultDisplay.getWidth() / itemSize;
            if (columnCount < numColumns) columnCount ++;
            itemSize = defaultDisplay.getWidth() / columnCount;

            
            // Tells RecyclerView that adapter changes do not alter its own size, so it skips
            // re-measuring itself on item changes.
            recyclerView.setHasFixedSize(true);

            
            switch (layoutType) {
                case 0: layoutManager = new LinearLayoutManager(this); break;
                case 1: layoutManager = new GridLayoutManager(this, columnCount); break;
                default: layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);

            
            adapter = new PhotoAdapter(this, itemSize, this);

            
            // Spacing is added only in grid mode.
            if (layoutType == 1)
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));

            recyclerView.setAdapter(adapter);
        }

        
        // The same container that onDelayedAdLoad fills again later.
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout);
    }

    @Override
    public void onDestroy()  {
        super.onDestroy();

        
        // Without this call the registration would outlive the activity and leak it.
        unregisterReceiver(wallpaperReceiver);
    }
}
