/*
 * Shows the photos bundled in the app's assets as a thumbnail grid and offers per-photo actions:
 * tapping opens a detail screen, and a long-press context menu offers set-as-wallpaper and share.
 * Each thumbnail holder reports taps to the activity and builds the menu, and the activity handles
 * the chosen entry. For a wallpaper it first asks for external storage write permission, keeping
 * the position in pendingPosition so the permission callback can resume. Setting a wallpaper
 * copies the asset into a Pictures subfolder, registers it with MediaStore and offers it to an
 * ACTION_ATTACH_DATA chooser, falling back to WallpaperManager. A receiver registered in onCreate
 * and unregistered in onDestroy toasts success only while wallpaperSetPending is set.
 */
package com.norberex.dev.allanime.wallpaperHD;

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

public class Gallery191608 extends AndromoActivity implements ItemClickListener {
  /**
   * -1 means no category yet; onCreate fills it from ConfigLoader only while it still holds -1.
   */
  int categoryId = -1;
  PhotoAdapter adapter = null;
  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;
  /**
   * Static so the nested ThumbnailHolder can read it when deciding whether to attach a context
   * menu listener and which entries to add.
   */
  private static boolean canShare = true;
  /**
   * Evaluated once when the class loads; it gates the menu entry, the context item handler and
   * both branches of setAsWallpaper.
   */
  private static boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();

  /**
   * Adapter position saved when the wallpaper permission is requested, because
   * onRequestPermissionsResult receives no position of its own.
   */
  private int pendingPosition;
  /**
   * Set to 2 before any request; the rationale dialog's listener reads this field only when it is
   * clicked, and onRequestPermissionsResult matches on the same value.
   */
  int pendingPermissionRequestCode;
  private int savedIndex = -1;
  /**
   * True only between a direct WallpaperManager.setStream call and either its IOException or the
   * next ACTION_WALLPAPER_CHANGED broadcast, so wallpaper changes made through the chooser do not
   * toast.
   */
  private boolean wallpaperSetPending = false;
  private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

  /**
   * Both values are computed from the display size in onCreate; itemSize becomes the square edge
   * of every thumbnail.
   */
  private int itemSize = 0;
  private int spanCount = 0;
  private static AndromoActivity.ParentNavigationHelper parentNavigationHelper = new AndromoActivity.ParentNavigationHelper();
  /**
   * 0 gives a linear list, 1 gives a grid with spacing decoration, and any other value falls back
   * to linear.
   */
  private int layoutType = 1;

  /**
   * Exports a photo to a public directory in external storage.
   *
   * @param index The index of the photo to export.
   * @param isWallpaper Whether the photo is to be exported for use as a wallpaper.
   * @return The file URI of the exported photo, or null if no destination could be determined.
   */
  private Uri exportPhotoToGallery(int index, boolean isWallpaper) {
    String assetPath = getPhotoPath(index);
    Uri sourceUri;
    String wallpaperFilename;
    String wallpaperExtension;
    File output = null;
    Uri wallpaperOut = null;

    // An empty path means the photo array entry is blank, so there is nothing to copy and no URI
    // is produced.
    if(assetPath != "") {
      sourceUri = Uri.parse(assetPath);
    } else {
      return null;
    }

    if(sourceUri != null) {
      wallpaperFilename = sourceUri.getLastPathSegment();
      // The extension keeps its dot, taken from the last dot onward: "sakura.png" gives ".png",
      // and a name with no dot gives ".jpg".
      wallpaperExtension = wallpaperFilename != null && wallpaperFilename.lastIndexOf(".") >= 0 ? wallpaperFilename.substring(wallpaperFilename.lastIndexOf(".")) : ".jpg";
    } else {
      return null;
    }

    // Wallpaper exports keep the source extension but replace the base name, so "sakura.png" is
    // written as wallpaper.png, or wallpaper1.png if that name is taken.
    if(isWallpaper) {
      if (wallpaperFilename != null && !"".equals(wallpaperFilename)) {
        wallpaperExtension = wallpaperFilename.lastIndexOf(".") >= 0 ? wallpaperFilename.substring(wallpaperFilename.lastIndexOf(".")) : ".jpg";
      } else {
        wallpaperFilename = "image";
        wallpaperExtension = ".jpg";
      }
      wallpaperFilename = "wallpaper";
    } else {
      // Non-wallpaper exports keep the asset's own file name unless it is missing or empty.
      if (wallpaperFilename == null || "".equals(wallpaperFilename)) {
        wallpaperFilename = "image";
        wallpaperExtension = ".jpg";
      }
    }

    File directory;
    // Newer platforms expose the public Pictures directory directly; older ones build the same
    // location under the external storage root.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
      directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "All Anime Wallpaper Hd");
    else
      directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "All Anime Wallpaper Hd");

    // The mkdirs result is ignored; if the folder cannot be created, opening the output stream
    // fails and the IOException branch below deletes the output.
    if(!directory.exists())
      //noinspection ResultOfMethodCallIgnored
      directory.mkdirs();

    String directoryPath = directory.getAbsolutePath();
    if (directoryPath != null) {
      String uriString = uniqueFileUri(directoryPath, wallpaperFilename, wallpaperExtension);
      if (uriString != null) {
        wallpaperOut = Uri.parse(uriString);
        if (wallpaperOut != null) {
          output = new File(wallpaperOut.getPath());
        }
      }
    }

    if (output != null) {
      try {
        // openFd throws an IOException for an asset it cannot hand out as a descriptor, which
        // lands in the delete branch.
        AssetFileDescriptor src = getResources().getAssets().openFd(assetPath);
        copyAsset(src, output);

        // The scan broadcast asks the media scanner to index the new file so gallery apps and
        // MediaStore can see it.
        final Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, wallpaperOut);
        sendBroadcast(mediaScanIntent);
      } catch (IOException e) {
        e.printStackTrace();
        //noinspection ResultOfMethodCallIgnored
        output.delete();
      }
    }
    // When the copy throws, the partial file is deleted and the URI is still returned;
    // setAsWallpaper checks file.exists() before inserting a MediaStore row.
    return wallpaperOut;
  }

  /**
   * Generates a unique file name in a directory.
   *
   * @param path Path to directory in which filename should be unique.
   * @param filename Filename.
   * @param extension Extension to be added to the file.
   *
   * @return file:// URI of a unique filename in the specified directory.
   */
  private static String uniqueFileUri(String path, String filename, String extension) {
    // Tries the bare name first, then appends a counter: wallpaper.jpg, wallpaper1.jpg,
    // wallpaper2.jpg, stopping at the first name that does not exist. The name is only checked,
    // never created, here.
    String actualFilename = filename + extension;
    File file = new File(path, actualFilename);

    int iteration = 0;
    while(file.exists()) {
      iteration += 1;
      actualFilename = filename + iteration + extension;
      file = new File(path, actualFilename);
    }
    return "file://" + path + File.separator + actualFilename;
  }

  /**
   * Copies a file from AssetFileDescriptor stored in APK to the destination file.
   *
   * @param source AssetFileDescriptor of the source file to copy.
   * @param destination Output file to which the copied file should be written.
   * @throws IOException if an I/O error occurs.
   */
  private static void copyAsset(AssetFileDescriptor source, File destination) throws IOException {
    InputStream in = null;
    OutputStream out = null;
    try {
      // Copies in 8 KB chunks until read returns -1 at the end of the asset.
      byte[] buffer = new byte[8192];
      int bytesRead;

      in = new BufferedInputStream(source.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(destination));

      while((bytesRead = in.read(buffer)) != -1)
        out.write(buffer, 0, bytesRead);
    } catch (IOException e) {
      e.printStackTrace();
      // Rethrown after logging so exportPhotoToGallery can delete the partial output file.
      throw e;
    } finally {
      // Both streams close here on success and failure; closing the buffered output also flushes
      // its last bytes, so an error there propagates the same way.
      try {
        if(in != null)
          in.close();
        if (out != null)
          out.close();
      } catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    }
  }

  /**
   * Returns the path to a photo file that corresponds to the specified index inside the
   * application's assets directory.
   * @param index Photo index to look up.
   * @return The path to the photo file identified by the specified index, or an empty string if the
   * entry is empty.
   */
  private String getPhotoPath(int index) {
    // The index is an adapter position from R.array.Gallery191608_photo_index_files, so this array
    // must line up with it entry for entry; an index past its end throws
    // ArrayIndexOutOfBoundsException.
    String[] photos = getResources().getStringArray(R.array.Gallery191608_photo_files);
    return !"".equals(photos[index]) ? "Gallery191608/gallery_915459_495624_191608/" + photos[index] : "";
  }

  private void setAsWallpaper(int index) {
    if(!canSetWallpaper) {
      return;
    }

    // Set the system wallpaper.
    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsSetAsChooser()) {
      String assetPath = getPhotoPath(index);

      if(assetPath != "") {
        try {
          // Set before the call so the WALLPAPER_CHANGED broadcast that follows a success shows
          // the toast.
          wallpaperSetPending = true;

          InputStream imageStream = getResources().getAssets().open(assetPath);
          try {
            WallpaperManager.getInstance(this).setStream(imageStream);
          } finally {
            imageStream.close();
          }

          getActivityTitleForAnalytics();
        } catch (IOException e) {
          wallpaperSetPending = false;
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
      }
    } else {
      if(!canSetWallpaper)
        return;

      String path = getPhotoPath(index);
      if(path != "") {
        // canSetWallpaper is true here because of the early return, so the copy is named wallpaper
        // with the source extension.
        final Uri wallpaperUri = exportPhotoToGallery(index, canSetWallpaper);
        File file = new File(wallpaperUri.getPath());
        String filePath = file.getAbsolutePath();
        ContentResolver cr = this.getContentResolver();
        // Looks for an existing MediaStore row whose DATA column equals the exported path, which
        // the media scan broadcast may already have created.
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { filePath }, null);
        Uri contentUri = null;
        // A found row is reused by building its content URI from the _ID column.
        if(cursor != null && cursor.moveToFirst()) {
          int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
          contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if(file.exists()) {
          ContentValues values = new ContentValues();
          values.put(MediaStore.Images.Media.DATA, filePath);
          contentUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        if(cursor != null)
          cursor.close();

        if(contentUri != null) {
          Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
          setAsIntent.setDataAndType(contentUri, "image/*");
          setAsIntent.putExtra("mimeType", "image/*");
          // The receiving wallpaper app gets temporary access to the content URI through these
          // grant flags.
          setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

          Intent chooserIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
          chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

          // Show the chooser.
          getActivityTitleForAnalytics();
          try {
            startActivity(chooserIntent);
          } catch (ActivityNotFoundException e) {
            if (WallpaperHelper.hasCustomWallpaperHandler()) {
              WallpaperHelper.openCustomWallpaperHandler(this);
            } else {
              // No chooser available, set the wallpaper directly.
              try {
                try {
                  wallpaperSetPending = true;
                  InputStream imageStream = getResources().getAssets().open(path);
                  try {
                    WallpaperManager.getInstance(this).setStream(imageStream);
                  } finally {
                    imageStream.close();
                  }
                  getActivityTitleForAnalytics();
                } catch (IOException e1) {
                  wallpaperSetPending = false;
                  Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
              } catch (NullPointerException e1) {
                // Ignored.
              }
            }
          }
        }
      }
    }
  }

  @Override
  public void openPhotoDetail(int index) {
    Class<?> cls;
    try {
      // The detail activity is looked up by name; if the class cannot be found, the tap does
      // nothing.
      cls = Class.forName("com.norberex.dev.allanime.wallpaperHD.Gallery191608_Content");

      Intent activityIntent = new Intent(this, cls);
      // CLEAR_TOP reuses an existing detail activity in the task instead of stacking a new one;
      // the index_position extra tells it which photo to show.
      activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      activityIntent.putExtra("index_position", index);
      Navigator.launch(this, activityIntent);
    } catch (ClassNotFoundException e) {
    }
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Gallery191608_activity_title);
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
  protected boolean isDetailActivity() {
    return false;
  }

  @Override
  protected boolean isParentReachable() {
    return parentNavigationHelper.isParentReachable(this, "material");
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
   * Class containing the photo adapter and helper stuff.
   */
  public static final class PhotoAdapter extends RecyclerView.Adapter {

    private ThumbnailCache thumbnailCache = null;
    String[] photoNames;
    private int thumbnailSize;
    private final LayoutInflater inflater;
    int photoIndexArrayId = R.array.Gallery191608_photo_index_files;
    Resources resources;
    private ItemClickListener clickListener;

    public PhotoAdapter(Context context, int thumbSize, ItemClickListener listener) {
      inflater = LayoutInflater.from(context);
      thumbnailCache = ThumbnailCache.getInstance(context);
      resources = context.getResources();
      // The grid shows one cell per entry of the index array, and its positions are the indexes
      // used everywhere else in this class.
      photoNames = resources.getStringArray(photoIndexArrayId);
      thumbnailSize = thumbSize;
      clickListener = listener;
    }

    @Override
    public int getItemCount() {
      return photoNames.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ThumbnailHolder thumbHolder = (ThumbnailHolder)holder;
      if (thumbHolder != null && thumbHolder.thumbnail != null) {
        // Thumbnails are read from the same asset folder that getPhotoPath uses for full images.
        String filename = "Gallery191608/gallery_915459_495624_191608/" + photoNames[position];

        ThumbnailLoader loader = new ThumbnailLoader(thumbHolder.thumbnail, filename);
        // The tag marks which file this view is waiting for; it is set before the cache lookup and
        // cleared when the lookup returns a drawable at once.
        thumbHolder.thumbnail.setTag(filename);

        BitmapDrawable result = thumbnailCache.getThumbnail(filename, loader);

        if (result != null) {
          thumbHolder.thumbnail.setImageDrawable(result);
          thumbHolder.thumbnail.setTag(null);
        }
      }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
      // Each holder gets the square size computed in onCreate and the activity as its click
      // listener.
      return new ThumbnailHolder(view, thumbnailSize, clickListener);
    }

    /**
     * ViewHolder for the thumbnails grid.
     */
    public static final class ThumbnailHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnCreateContextMenuListener {
      ImageView thumbnail = null;
      private ItemClickListener clickListener;
      public ThumbnailHolder(View view, int thumbSize, ItemClickListener listener) {
        super(view);
        clickListener = listener;
        view.setOnClickListener(this);
        // The context menu listener is attached only when at least one of its entries could be
        // shown.
        if (canSetWallpaper || canShare)
          view.setOnCreateContextMenuListener(this);
        thumbnail = view.findViewById(R.id.thumbnail);
        if(thumbnail != null) {
          // Forces the thumbnail to an itemSize by itemSize square so columns fill the screen
          // width.
          thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
        }
      }
      @Override
      public void onClick(View view) {
        if (clickListener != null) {
          // getAdapterPosition returns RecyclerView.NO_POSITION (-1) for a holder no longer bound,
          // and that value is passed on unchanged.
          clickListener.openPhotoDetail(getAdapterPosition());
        }
      }
      @Override
      public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        int position = getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (canSetWallpaper) {
          // The group id selects the action (1 wallpaper, 3 share) and the item id carries the
          // adapter position, both read back in onContextItemSelected.
          menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
        }

        if (canShare) {
          menu.add(3, position, 0, R.string.photo_context_menu_share);
        }
      }
    }
  }

  private final class WallpaperChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Reacts only to changes this activity started directly; the flag is cleared so a later
      // broadcast does not toast again.
      if (wallpaperSetPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperSetPending = false;
      }
    }
  }

  @Override
  public String[] getParentClassNamesArray() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // The item id is the adapter position stored when the holder built the menu.
    int position = item.getItemId();
    // RecyclerView.NO_POSITION (-1) is seen when the holder was unbound before the menu opened.
    if(position == RecyclerView.NO_POSITION)
      return super.onContextItemSelected(item);

    switch(item.getGroupId()) {
      case 1:
        // Set as wallpaper.
    	if(canSetWallpaper) {
          // Both values are stored before any request so the permission callback can finish the
          // action later.
          pendingPermissionRequestCode = 2;
          pendingPosition = position;

          if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
              PackageManager.PERMISSION_GRANTED) {
            // When a rationale is due, a dialog explains the need first; OK requests the
            // permission and Cancel drops the action.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
              String message = getString(R.string.file_save_permission_request);
              DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  if (which == DialogInterface.BUTTON_POSITIVE) {
                    ActivityCompat.requestPermissions(Gallery191608.this,
                                                      new String[]{ android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                                      pendingPermissionRequestCode);
                  }
                }
              };
              new AlertDialog.Builder(this)
                  .setMessage(message)
                  .setPositiveButton(android.R.string.ok, listener)
                  .setNegativeButton(android.R.string.cancel, listener)
                  .create()
                  .show();
            } else {
              // We need to request the permission.
              ActivityCompat.requestPermissions(this,
                                                new String[]{ android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                                pendingPermissionRequestCode);
            }
          } else {
            // Permission is already held, so the wallpaper is set at once.
            setAsWallpaper(position);
          }
        }
        break;
      case 2:
        break;
      case 3:
        // Share.
        if(canShare) {
          Intent shareIntent;
          if(canShare) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");

            String imagePath = getPhotoPath(position);
            if(imagePath != "") {
              //noinspection ConstantConditions
              shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.norberex.dev.allanime.wallpaperHD.provider.FileAssetProvider/" + imagePath));
              shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            } else {
              shareIntent = null;
            }
          } else {
            shareIntent = null;
          }

          // A blank photo entry leaves shareIntent null, nothing is started, and the method still
          // returns true.
          if (shareIntent != null) {
            startActivity(shareIntent);
            return true;
          }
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

    // Register the notification handler for wallpaper state change.
    final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Registered for the activity's whole life; onDestroy unregisters it.
    registerReceiver(wallpaperChangeReceiver, filter);

    if(categoryId == -1) {
      categoryId = ConfigLoader.getCategoryId(this);
    }

    setToolbarTitle(R.string.Gallery191608_activity_title);
    
    recyclerView = findViewById(R.id.recycler);
    if (recyclerView != null) {
      // Determine the item size.
      WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
      Display display = wm.getDefaultDisplay();
      // Starts from a third of the shorter screen side, then rounds the column count up and
      // shrinks cells to fill the width. For 1000x1800: min(333, 600) = 333, 1000 / 333 = 3, 3 <
      // 3.003 so 4 columns, itemSize = 1000 / 4 = 250.
      itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      spanCount = display.getWidth() / itemSize;
      if (spanCount < display.getWidth() / (double)itemSize)
        spanCount++;
      // When the width divides evenly, nothing changes: 1080x1920 gives 360, 3 columns and 360
      // again.
      itemSize = display.getWidth() / spanCount;

      recyclerView.setHasFixedSize(true);
      switch (layoutType) {
        case 0:
          layoutManager = new LinearLayoutManager(this);
          break;
        case 1:
          layoutManager = new GridLayoutManager(this, spanCount);
          break;
        default:
          layoutManager = new LinearLayoutManager(this);
      }
      recyclerView.setLayoutManager(layoutManager);

      adapter = new PhotoAdapter(this, itemSize, this);
      if (layoutType == 1) {
        // Spacing is added only for the grid layout, with the value 4.0f.
        recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
      }
      recyclerView.setAdapter(adapter);
    }

    // The ad is loaded into contentAdLayout here and again from onDelayedAdLoad.
    AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Unregister the notification handler.
    unregisterReceiver(wallpaperChangeReceiver);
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
    switch(requestCode) {
      case 2: { // Set as wallpaper
        // grantResults can be empty when the request is interrupted; in that case, and on denial,
        // the pending wallpaper action is dropped.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          setAsWallpaper(pendingPosition);
        }
        break;
      }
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
    // This layout must contain the R.id.recycler and R.id.contentAdLayout views that onCreate
    // looks up.
    setContentView(R.layout.photo_index_main);
  }

}
