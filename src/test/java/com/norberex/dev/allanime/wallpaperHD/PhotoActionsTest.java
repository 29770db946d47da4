/*
 * Tests the long-press menu of a gallery cell, with its "Set as wallpaper" and "Share" items. Each
 * test opens the gallery first; longPress builds a cell's context menu, select passes every item
 * of one group to onContextItemSelected, and chosen unwraps the intent inside the last chooser
 * started. Wallpaper tests index the export files in MediaStore beforehand with scanned, so the
 * URI the chooser offers can be compared with a known row. They cover export naming, the storage
 * permission request and its rationale dialog, setting the wallpaper directly when no chooser can
 * start, and the bytes a share hands over.
 */
package com.norberex.dev.allanime.wallpaperHD;

import static com.norberex.dev.allanime.wallpaperHD.GalleryTest.FOLDER;
import static com.norberex.dev.allanime.wallpaperHD.GalleryTest.openGallery;
import static com.norberex.dev.allanime.wallpaperHD.GalleryTest.readAsset;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import com.android.internal.view.menu.ContextMenuBuilder;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoActionsTest {
  /**
   * Tests that skip the grant see the set-as action request this permission with request code 2
   * instead of exporting.
   */
  private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;
  private Gallery191608 gallery;

  @Before
  public void open() throws Exception {
    gallery = openGallery();
  }

  /** The context menu a long-press on the cell at the position builds. */
  private ContextMenuBuilder longPress(int position) {
    ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
    ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(position).createContextMenu(menu);
    return menu;
  }

  /**
   * Group 1 is "Set as wallpaper" and group 3 is "Share"; each selected item must be handled, that
   * is, return true.
   */
  private void select(int position, int group) {
    ContextMenuBuilder menu = longPress(position);
    for (int i = 0; i < menu.size(); i++) {
      MenuItem item = menu.getItem(i);
      if (item.getGroupId() == group) {
        assertTrue(gallery.onContextItemSelected(item));
      }
    }
  }

  /** The intent inside the chooser the gallery started last, or null when it started none. */
  private Intent chosen() {
    // getNextStartedActivity removes the intent it returns, so each call sees the next start, and
    // null once none are left.
    Intent chooser = shadowOf(gallery).getNextStartedActivity();
    if (chooser == null) {
      return null;
    }
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    // The chooser's EXTRA_INTENT holds the intent the user picks an app for.
    return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
  }

  private static File exported(String name) {
    // Exports land in a folder named after the app under the public Pictures directory.
    return new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
        "All Anime Wallpaper Hd"), name);
  }

  /**
   * Indexes the file in MediaStore as the media scanner does, and returns its content URI. The host's
   * MediaStore refuses the _data that an app on legacy storage inserts, so the gallery finds this row.
   */
  private Uri scanned(File file) {
    ContentResolver resolver = gallery.getContentResolver();
    ContentValues row = new ContentValues();
    row.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
    row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
    // The row is inserted without _data, and the file path is then set by a separate update.
    Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    ContentValues path = new ContentValues();
    path.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
    resolver.update(uri, path, null, null);
    return uri;
  }

  private void assertSetAsChooserStarted(Uri photo) {
    Intent setAs = chosen();
    assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
    assertEquals(photo, setAs.getData());
  }

  @Test
  public void longPressOffersWallpaperAndShareForThatCell() {
    ContextMenuBuilder menu = longPress(1);
    assertEquals(gallery.getString(R.string.photo_context_menu_title), menu.getHeaderTitle().toString());
    assertEquals(2, menu.size());
    assertEquals(1, menu.getItem(0).getGroupId());
    assertEquals("Set as wallpaper", menu.getItem(0).getTitle().toString());
    assertEquals(3, menu.getItem(1).getGroupId());
    assertEquals("Share", menu.getItem(1).getTitle().toString());
    // Both items share item id 1, so only the group tells them apart, which is why select matches
    // on group.
    assertEquals(1, menu.getItem(0).getItemId());
    assertEquals(1, menu.getItem(1).getItemId());
  }

  @Test
  public void setAsWallpaperExportsEachTimeToANewFileAndOffersIt() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
    String photo = FOLDER + GalleryTest.photos(R.array.Gallery191608_photo_files)[2];
    // Both names are indexed before any export. The first export writes wallpaper.jpg; the second
    // finds that name taken and writes wallpaper1.jpg, so each chooser must offer its own row.
    Uri first = scanned(exported("wallpaper.jpg"));
    Uri second = scanned(exported("wallpaper1.jpg"));

    select(2, 1);
    assertArrayEquals(readAsset(photo), Files.readAllBytes(exported("wallpaper.jpg").toPath()));
    // The export also broadcasts a media-scanner request for the new file.
    Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
    assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
    assertEquals(exported("wallpaper.jpg").getPath(), scan.getData().getPath());
    assertSetAsChooserStarted(first);

    select(2, 1);
    assertArrayEquals(readAsset(photo), Files.readAllBytes(exported("wallpaper1.jpg").toPath()));
    assertSetAsChooserStarted(second);
  }

  @Test
  public void setAsWallpaperAsksForStorageFirst() {
    Uri photo = scanned(exported("wallpaper.jpg"));
    select(0, 1);
    // Without the permission nothing is exported; only a request with code 2 is made. Clearing the
    // started activities lets chosen() see only what the permission results start.
    assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    shadowOf(gallery).clearNextStartedActivities();

    // A denied result starts nothing; the granted result then exports and offers the row indexed
    // above.
    gallery.onRequestPermissionsResult(2, new String[] { PERMISSION }, new int[] { PackageManager.PERMISSION_DENIED });
    assertNull(chosen());
    gallery.onRequestPermissionsResult(2, new String[] { PERMISSION }, new int[] { PackageManager.PERMISSION_GRANTED });
    assertSetAsChooserStarted(photo);
  }

  @Test
  public void rationaleDialogRequestsOnOkOnly() {
    // With the rationale flagged, selecting shows a dialog instead of requesting. The negative
    // button requests nothing, and the positive one requests with code 2; idle() runs the work the
    // clicks post.
    shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);

    select(0, 1);
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(shadowOf(gallery).getLastRequestedPermission());

    select(0, 1);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
  }

  @Test
  public void withoutChooserWallpaperIsSetDirectlyAndToastedOnce() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
    // With activity checking on, starting an intent that no activity resolves throws
    // ActivityNotFoundException, and the gallery is expected to set the wallpaper through
    // WallpaperManager instead.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    scanned(exported("wallpaper.jpg"));

    select(0, 1);
    assertNotNull(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    // No toast comes at set time; it comes from the wallpaper-changed broadcast, and two
    // broadcasts must still yield only one toast.
    assertEquals(0, ShadowToast.shownToastCount());

    gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, ShadowToast.shownToastCount());
    assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void shareHandsThePhotoBytesToTheReceivingApp() throws Exception {
    select(1, 3);
    Intent send = chosen();
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("image/jpeg", send.getType());
    Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
    // The type and bytes are read through the content resolver, as a receiving app would, and must
    // match the shared asset.
    assertEquals("image/jpeg", gallery.getContentResolver().getType(stream));
    byte[] shared = gallery.getContentResolver().openInputStream(stream).readAllBytes();
    assertArrayEquals(readAsset(FOLDER + GalleryTest.photos(R.array.Gallery191608_photo_files)[1]), shared);
  }
}
