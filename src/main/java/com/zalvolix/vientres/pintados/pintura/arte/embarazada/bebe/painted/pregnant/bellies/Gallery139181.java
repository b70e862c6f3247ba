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
 * This class is a RecyclerView-based image index activity for the photo album {@code Gallery139181}.
 */
public class Gallery139181 extends AndromoActivity implements
		PhotoClickListener {
	/**
	 * Recycler View adapter class for RecyclerView-based photo indices.
	 */

	public static final class GalleryAdapter extends
			RecyclerView.Adapter<RecyclerView.ViewHolder> {
		public static final class ThumbnailViewHolder extends
				RecyclerView.ViewHolder implements View.OnClickListener,
				View.OnCreateContextMenuListener {

			/**
			 * Reference to the thumbnail image view.
			 */
			ImageView thumbnail = null;

			/**
			 * Callback for user click events.
			 */
			private PhotoClickListener clickListener = null;

			/**
			 * Constructor - initializes a view holder that will hold an image
			 * and a click listener .
			 * 
			 * @param itemView
			 *            A valid view object to be held by this holder.
			 * @param thumbnailSize
			 *            Dimensions (in both, x and y axes) for the thumbnails
			 *            in this holder.
			 * @param listener
			 *            Click listener that will receive the events for taps
			 *            on this photo thumbnail.
			 */
			public ThumbnailViewHolder(final View itemView,
					int thumbnailSize, PhotoClickListener listener) {
				super(itemView);

				this.clickListener = listener;

				itemView.setOnClickListener(this);
				// The long-press menu is attached only when at least one of its actions is
				// available.
				if (canSetWallpaper || canShare) {
					itemView.setOnCreateContextMenuListener(this);
				}
				this.thumbnail = (ImageView) itemView
						.findViewById(R.id.thumbnail);
				if (this.thumbnail != null) {
					// Square thumbnails sized to one grid column, computed in the activity's
					// onCreate.
					LinearLayout.LayoutParams thumbnailParams = new LinearLayout.LayoutParams(
							thumbnailSize, thumbnailSize);
					this.thumbnail.setLayoutParams(thumbnailParams);
				}
			}

			@Override
			public final void onClick(View v) {
				if (this.clickListener != null) {
					// The position can be -1 if the tap lands while the adapter is changing. It is
					// passed on unchanged.
					int position = this.getAdapterPosition();
					this.clickListener.onItemClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view,
					ContextMenu.ContextMenuInfo menuInfo) {
				int position = this.getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (canSetWallpaper) {
					menu.add(1, position, 0,
							R.string.photo_context_menu_wallpaper);
				}
				if (canShare) {
					menu.add(3, position, 0,
							R.string.photo_context_menu_share);
				}
			}
		}

		private ImageCache imageCache = null;
		private final LayoutInflater inflater;
		String[] photoFiles;
		int photoIndexResId = R.array.Gallery139181_photo_index_files;
		Resources resources;
		private int thumbnailSize;
		private PhotoClickListener clickListener = null;

		public GalleryAdapter(Context context, int thumbnailSize,
				final PhotoClickListener clickListener) {
			this.inflater = LayoutInflater.from(context);
			this.imageCache = ImageCache.getInstance(context);
			this.resources = context.getResources();
			this.photoFiles = resources.getStringArray(photoIndexResId);
			this.thumbnailSize = thumbnailSize;
			this.clickListener = clickListener;
		}

		@Override
		public final int getItemCount() {
			return this.photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder,
				int position) {
			// bind view
			GalleryAdapter.ThumbnailViewHolder thumbHolder = (GalleryAdapter.ThumbnailViewHolder) holder;
			if (thumbHolder == null || thumbHolder.thumbnail == null) {
				return;
			}
			// load image and assign to view
			String thumbnailFile = "Gallery139181"
					+ "/" + "gallery_772030_643516_139181" + "/"
					+ this.photoFiles[position];
			ThumbnailLoadTask thumbnailTask = new ThumbnailLoadTask(
					thumbHolder.thumbnail, thumbnailFile);
			// The tag records which file this view currently expects. It is rebound on every bind,
			// so a recycled view never keeps an older key. It is cleared once a cached image is
			// shown directly.
			thumbHolder.thumbnail.setTag(thumbnailFile);
			// Returns null on a cache miss, in which case the task supplied here fills the view
			// later.
			BitmapDrawable bitmap = this.imageCache.getDrawable(
					thumbnailFile, thumbnailTask);
			// set thumbnail to matching image view - bitmap will be null if it
			// is not yet cached
			if (bitmap != null) {
				thumbHolder.thumbnail.setImageDrawable(bitmap);
				thumbHolder.thumbnail.setTag(null);
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(
				ViewGroup parent, int viewType) {
			View gridViewEntry = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailViewHolder(gridViewEntry, this.thumbnailSize,
					this.clickListener);
		}
	}

	/**
	 * Broadcast receiver class for being notified upon wallpaper changes -
	 * displays a toast when a pending change finishes.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// The toast appears only for a change this activity started. Wallpaper changes made
			// elsewhere are ignored.
			if (wallpaperChangePending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
						.show();
				wallpaperChangePending = false;
			}
		}
	}

	/**
	 * Determines if sharing is enabled in this activity.
	 */
	private static boolean canShare = true;

	/**
	 * Determines if a change of wallpaper is feasible on the current device.
	 */
	private static boolean canSetWallpaper = !DeviceCapabilities.isWallpaperUnsupported();

	/**
	 * Global parent class resolver for Activities with multiple parents.
	 */
	private static ParentChecker parentChecker = new ParentChecker();
	/**
	 * The adapter to be used for holding photo thumbnail data.
	 */
	GalleryAdapter adapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * Cached theme index.
	 */
	int themeIndex = -1;
	/**
	 * Request code for permission processing callbacks.
	 */
	int permissionRequestCode;
	/**
	 * Position of the photo picked from the context menu, held until the
	 * write permission is granted.
	 */
	private int selectedItemId;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	private int thumbnailSize = 0;
	private int columnCount = 0;
	private int layoutMode = 1;
	private int lastSelectedIndex = -1;

	private boolean wallpaperChangePending = false;
	/**
	 * Copies a photo asset to the pictures folder and notifies the media scanner.
	 * 
	 * @param position
	 *            Index of the photo in the album.
	 * @param isWallpaper
	 *            Whether the copy is named as a wallpaper image.
	 * @return the URI of the copied file, or null if the photo didn't exist or couldn't be copied.
	 */
	private Uri copyPhotoToPictures(int position, boolean isWallpaper) {
		String photoFile = this.getPhotoAssetPath(position);
		File destinationFile = null;
		if (photoFile != "") {
			Uri assetUri = Uri.parse(photoFile);
			if (assetUri != null) {
				String destinationFilename = assetUri.getLastPathSegment();
				String destinationExt      = destinationFilename.substring(destinationFilename.lastIndexOf("."));
				// use a standard name for wallpaper images
				if (isWallpaper) {
					if (destinationFilename == null || "".equals(destinationFilename)) {
						destinationExt = ".jpg";
						destinationFilename = "wallpaper";
					}
					else {
						destinationExt = destinationFilename.substring(destinationFilename.lastIndexOf("."));
						destinationFilename = "wallpaper";
					}
				}
				else {
					if (destinationFilename == null || "".equals(destinationFilename)) {
						destinationExt = ".jpg";
						destinationFilename = "image";
					}
				}
				File albumFolder = null; 
				// Before API 8 there is no public-directory helper, so the Pictures folder is
				// built from the storage root. Both branches use the same sub-folder name.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
					albumFolder = new File(
								Environment.getExternalStorageDirectory() 
								+ File.separator 
								+ Environment.DIRECTORY_PICTURES 
								+ File.separator 
								+ "Zalvolix Pintadas");
				}
				else {
					// Android 2.2 and up allows this
					albumFolder = new File(
							Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 
							File.separator 
							+ "Zalvolix Pintadas");
				}
				if (!albumFolder.exists()) {
					albumFolder.mkdirs();
				}
				// create unique file name in the folder
				String destinationPath = albumFolder.getAbsolutePath();
				if (destinationPath != null) {
					destinationPath = buildUniqueFileUri(destinationPath, destinationFilename, destinationExt);
				}
				// rebuild file from path
				Uri destinationUri = null;
				if (destinationPath != null) {
					destinationUri = Uri.parse(destinationPath);
					if (destinationUri != null) {
						destinationFile = new File(destinationUri.getPath());
					}
				}
				if (destinationFile != null) {
					try {
						// openFd only works on assets stored uncompressed in the APK. For a
						// compressed asset it throws an IOException, and the method then returns
						// null.
						AssetFileDescriptor assetInput = getResources().getAssets().openFd(photoFile);
						copyAssetToFile(assetInput, destinationFile);
						// notify media library
						Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri);
						this.sendBroadcast(scanIntent);
					}
					catch (IOException ex) {
						ex.printStackTrace();
						destinationUri = null;
					}
				}
				return destinationUri;
			}
		}
		return null;
	}

	/**
	 * Constructs a unique file URI with the specified parameters.
	 * 
	 * @param albumFolder
	 *            Name of the directory to store the file in.
	 * @param destinationFilename
	 *            Name of the file (without the path) to copy the asset to.
	 * @param fileExt
	 *            Extension of the file (can be thought as its suffix).
	 * @return a string with the unique file URI.
	 */
	private static String buildUniqueFileUri(String albumFolder, String destinationFilename, String fileExt) {
		//  find a non-existent name
		int loopCount = 0;
		File destinationFile = new File(albumFolder, destinationFilename + fileExt);
		while (destinationFile.exists()) {
			++loopCount;
			destinationFile = new File(albumFolder, destinationFilename + loopCount + fileExt);
		}
		return "file://" + albumFolder + File.separator + destinationFile.getName();
	}
	/**
	 * Copies a file bundled as an asset
	 * 
	 * @param assetDescriptor descriptor of the asset to copy.
	 * @param destinationFile where to place the asset into.
	 * @throws IOException
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetDescriptor, File destinationFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] bytes = new byte[8192];
			int read;
			in = new BufferedInputStream(assetDescriptor.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destinationFile));
			while ((read = in.read(bytes)) != -1) {
				out.write(bytes, 0, read);
			}
		}
		catch (IOException ex) {
			ex.printStackTrace();
			// The exception is rethrown so the caller can discard the destination URI. A partly
			// written file may remain.
			throw ex;
		}
		finally {
			try {
				if (in  != null) in.close();
				if (out != null) out.close();
			}
			catch (IOException ex) {
				ex.printStackTrace();
				throw ex;
			}
		}
	}
	
	
	/**
	 * Calculates the path and name of the photo.
	 * 
	 * @param position
	 *            Index of the photo in the album.
	 * @return a String containing the path to the photo - or a blank String if
	 *         the photo didn't exist.
	 */
	private String getPhotoAssetPath(int position) {
		String photoFile = "";
		// This array is indexed by the same position as the adapter's photo_index_files. Both
		// arrays must list the photos in the same order, and position must be within bounds. An
		// empty entry yields "".
		String[] photoFileNames = this.getResources().getStringArray(R.array.Gallery139181_photo_files);
		if (!"".equals(photoFileNames[position])) {
			photoFile = "Gallery139181" + "/" 
							+ "gallery_772030_643516_139181" + "/"
							+ photoFileNames[position];
		}
		return photoFile;
	}
	
	/**
	 * Selects the photo at index "position" in the current album as the
	 * wallpaper. On API level 9 and up, the system's "set as" chooser is used.
	 * 
	 * @param position
	 *            Position of the photo in the album.
	 */
	@SuppressWarnings("resource")
	private void setAsWallpaper(int position) {
	    if (Gallery139181.canSetWallpaper) {
			// On API 9 and up, or when the helper prefers it, the photo is offered through the
			// system "set as" chooser using a MediaStore content URI. Older devices write the
			// asset straight to the WallpaperManager.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserPreferred()) {
				if (Gallery139181.canSetWallpaper) {
					// get photo asset path
					String photoFile = this.getPhotoAssetPath(position);
					if (photoFile != "") {
						// copy asset from apk to pictures dir
						Uri localFileUri = this.copyPhotoToPictures(position, Gallery139181.canSetWallpaper);
						if (localFileUri == null) {
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							return;
						}
						// acquire media id
						File photoAlbumFile  = new File(localFileUri.getPath());
						String photoFileName = photoAlbumFile.getAbsolutePath();
						// query media database
						String[] mediaQueryColumns = { MediaStore.Images.ImageColumns._ID };
						String mediaSelectClause = MediaStore.Images.ImageColumns.DATA + "=? ";
						String[] mediaFiles = new String[] {photoFileName};
						
						Uri targetPhotoUri = null;
						Cursor mediaQueryCursor   = 
							this.getContentResolver().query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							mediaQueryColumns, 
							mediaSelectClause, 
							mediaFiles, 
							null);
						// The copied file may not be indexed yet when it is queried here. In that
						// case a row is inserted with just its path to obtain a content URI.
						if (mediaQueryCursor == null || !mediaQueryCursor.moveToFirst()) {
							if (photoAlbumFile.exists()) {
								// Add file and send intent
								ContentValues values = new ContentValues();
								values.put(MediaStore.Images.ImageColumns.DATA, photoFileName);
								// insert into media store (database)
								targetPhotoUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
							}
						}
						else {
							// get image media id, send intent
							int targetPhotoId = mediaQueryCursor.getInt(mediaQueryCursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
							targetPhotoUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(targetPhotoId));
						}
						if (mediaQueryCursor != null) {
							mediaQueryCursor.close();
						}
						if (targetPhotoUri != null) {
							Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
							wallpaperIntent.setDataAndType(targetPhotoUri, "image/*");
							wallpaperIntent.putExtra("mimeType", "image/*");
							wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							wallpaperIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							Intent chooserIntent = Intent.createChooser(wallpaperIntent, this.getString(R.string.set_as_chooser_title));
							chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							
							this.getActivityTitleForAnalytics();
							// request to change wallpaper
							try {
								this.startActivity(chooserIntent);
							}
							// fallback for systems without a matching activity
							catch (ActivityNotFoundException ex) {
								if (WallpaperHelper.hasFallback()) {
									WallpaperHelper.applyFallback(this);
								}
								else {
									// set the wallpaper directly
									try {
										if (photoFile != "") {
											try {
												InputStream photoInput = null;
												// The flag is set before setStream so the change
												// broadcast, which may arrive during the call, finds
												// it set. It is cleared on failure so a later
												// unrelated change shows no toast.
												this.wallpaperChangePending = true;
												photoInput = this.getResources().getAssets().open(photoFile);
												try {
													WallpaperManager.getInstance(this).setStream(photoInput);
												}
												finally {
													photoInput.close();
												}
												this.getActivityTitleForAnalytics();
											} 
											catch (IOException ioException) {
												wallpaperChangePending = false;
												// share error condition with user
												Toast.makeText(
														this,
														R.string.failed_to_set_wallpaper,
														Toast.LENGTH_LONG).show();
											}
										}
									}
									catch (NullPointerException npe) {
										
									}
								}
							}
						}
					}
				}
			}
			// older Android versions set the wallpaper directly
			else {
				String photoFile = this.getPhotoAssetPath(position);
				if (photoFile != "") {
					try {
						InputStream photoInput = null;
						this.wallpaperChangePending = true;
						photoInput = this.getResources().getAssets().open(photoFile);
						try {
							WallpaperManager.getInstance(this).setStream(photoInput);
						}
						finally {
							photoInput.close();
						}
						this.getActivityTitleForAnalytics();
					}
					catch (IOException e) {
						wallpaperChangePending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
			
	    }
	}
	
	/**
	 * Callback for user interaction with photo thumbnails at the photo album
	 * index screen.
	 * 
	 * @param position
	 *            The position of the photo to display, ranging from 0 to the number
	 *            of photos in the album minus one.
	 */
	@Override
	public final void onItemClick(int position) {
		try {
			// The detail activity is looked up by name. If the class is absent, the tap does
			// nothing.
			Class<?> photoActivityClass = Class.forName("com.zalvolix.vientres.pintados.pintura.arte.embarazada.bebe.painted.pregnant.bellies.Gallery139181_Content");
			Intent detailIntent = new Intent(this, photoActivityClass);
			// clear task stack and top activity if needed.
			detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The detail screen reads the photo position from this extra key.
			detailIntent.putExtra("index_position", position);
			ActivityLauncher.start(this, detailIntent);
		} catch (ClassNotFoundException e) {
			/* No activity class for the photo */
		}
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return this.getString(R.string.Gallery139181_activity_title);
	}
	
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}
	
	/**
	 * Set custom RGB colors for statusBar and ActionBar
	 * 
	 * @return whether custom window colors are handled by this activity.
	 */
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	
	@Override
	public String[] getParentClassNamesArray() {
		return this.getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected boolean isDetailActivity() {
		return false;
	}
	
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

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// determine action and perform it
		int position = item.getItemId();
		// The menu item id carries the adapter position. getAdapterPosition() returns -1 when the
		// holder is not bound to an item, so such items go to the superclass.
		if (position == -1) { return super.onContextItemSelected(item); }
		// find out what was selected
		switch (item.getGroupId()) {
		case 1: // set as wallpaper
			if (!Gallery139181.canSetWallpaper) {
				break;
			}
			// This request code must match the case in onRequestPermissionsResult. The position is
			// stored because the permission result arrives later, in a separate callback.
			this.permissionRequestCode = 2;
			this.selectedItemId = position;
			// Check if we have write permission
			if (ContextCompat.checkSelfPermission(
					this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				// If we don't have permissions, check if we should show an
				// explanation.
				if (ActivityCompat.shouldShowRequestPermissionRationale(this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					String rationale = this
							.getString(R.string.file_save_permission_request);
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

						@Override
						public final void onClick(DialogInterface dialog, int which) {
							// The permission is requested only if the user accepts the rationale.
							// Cancel leaves the wallpaper unset with no further message.
							switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(
										Gallery139181.this,
										new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
										permissionRequestCode);
								break;
							case DialogInterface.BUTTON_NEGATIVE:
								break;
							}
						}

					};
					new AlertDialog.Builder(this)
							.setMessage(rationale)
							.setPositiveButton(android.R.string.ok,
									listener)
							.setNegativeButton(android.R.string.cancel,
									listener).create().show();
				} else {
					ActivityCompat.requestPermissions(
							this,
							new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
							this.permissionRequestCode);
				}

				break;
			} else {
				// call wallpaper for current photo
				this.setAsWallpaper(this.selectedItemId);
			}
			break;
		case 2:
			break;
		case 3: // share
			if (!Gallery139181.canShare) { break; }
			Intent shareIntent = (canShare)
								? this.getShareIntent(position) 
								: null;
			if (shareIntent != null) {
				this.startActivity(shareIntent);
			}
			break;
		default:
			return super.onContextItemSelected(item);
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// register receiver to be notified on wallpaper change
		IntentFilter wallpaperChangeFilter = new IntentFilter(
				Intent.ACTION_WALLPAPER_CHANGED);
		// Registered in onCreate and unregistered in onDestroy. Both calls must stay paired.
		registerReceiver(this.wallpaperReceiver, wallpaperChangeFilter);

		/* Initialize cached theme index value */
		if (this.themeIndex == -1) {
			this.themeIndex = LayoutHelper.getThemeIndex(this);
		}

		this.setToolbarTitle(R.string.Gallery139181_activity_title);
		this.recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (this.recyclerView != null) {
			WindowManager windowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			// Thumbnails are a third of the shorter screen side, then the column count is rounded
			// up and the size recomputed so the columns fill the width. Example: width 1000,
			// height 1920 gives min(333, 640) = 333; 1000 / 333 = 3, but 3 < 3.003, so 4 columns
			// of 1000 / 4 = 250 px. At 1080 x 1920 it stays 3 columns of 360.
			this.thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			this.columnCount = display.getWidth() / this.thumbnailSize;
			if (this.columnCount < (double) display.getWidth() / this.thumbnailSize) {
				++this.columnCount;
			}
			// Integer division means columnCount * thumbnailSize never exceeds the width. A spare
			// pixel or two may be left at the edge, for example 1918 / 6 = 319 leaves 4 px.
			this.thumbnailSize = display.getWidth() / this.columnCount;
			this.recyclerView.setHasFixedSize(true);
			// Only layout mode 1 gives a grid. Modes 0 and any other value give a single-column
			// list.
			this.layoutManager =
				(this.layoutMode == 0)
					? new LinearLayoutManager(this) 
					: (this.layoutMode == 1)
							? new GridLayoutManager(this, this.columnCount)
							: new LinearLayoutManager(this);
			this.recyclerView.setLayoutManager(this.layoutManager);
			this.adapter = new GalleryAdapter(this, this.thumbnailSize, this);
			// Grid spacing is added only in grid mode, matching the layout manager chosen above.
			if (this.layoutMode == 1) {
				this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}
			this.recyclerView.setAdapter(this.adapter);
		}

		// load the ad into the content ad layout
		AdLoader.loadAd(this, (LinearLayout) this.findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdLoader.loadAd(this, (LinearLayout) this.findViewById(R.id.contentAdLayout));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(this.wallpaperReceiver);
	}
	/**
	 * Handle request to share the photo at the given position.
	 * 
	 * @param position
	 *            Position of the photo in the photo album.
	 * @return an Intent object to be invoked with Activity.startActivity().
	 */
	private Intent getShareIntent(int position) {
		if (canShare) {
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			// The MIME type is fixed as JPEG whatever the file's extension.
			shareIntent.setType("image/jpeg");
			String photoUriString = this.getPhotoAssetPath(position);
			if (photoUriString != "") {
				// Shares through the app's asset provider with the asset path appended. No copy to
				// storage is made, so sharing needs no write permission.
				Uri photoUri = Uri.parse("content://com.zalvolix.vientres.pintados.pintura.arte.embarazada.bebe.painted.pregnant.bellies.provider.FileAssetProvider/" 
														+ photoUriString);
				shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
				return Intent.createChooser(shareIntent, this.getString(R.string.share_using));
			}
		}
		return null;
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
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 2: // File write operations.
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// permission was granted for writing to file
				this.setAsWallpaper(this.selectedItemId);
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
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
		this.setContentView(R.layout.photo_index_main);
	}
}
