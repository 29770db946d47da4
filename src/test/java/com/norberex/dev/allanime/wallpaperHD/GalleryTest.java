/*
 * Robolectric tests of the gallery screens. openGallery starts whatever activity the manifest
 * names as launcher and waits until every grid cell shows a thumbnail; the other tests build on
 * it. They check the title and the missing Up arrow, one cell per photo, that each thumbnail shows
 * its own photo and comes from the cache afterwards, that a finished load skips a view now tagged
 * for another file, and that tapping a cell opens the detail screen, whose Up item finishes it.
 * PhotoActionsTest and StartApp reuse these static helpers.
 */
package com.norberex.dev.allanime.wallpaperHD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

/**
 * NATIVE graphics mode makes BitmapFactory decode real pixels, which the pixel and size checks
 * need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
  /**
   * The same asset folder Gallery191608_Content reads from; the thumbnail cache is keyed by this
   * prefix plus the file name.
   */
  static final String FOLDER = "Gallery191608/gallery_915459_495624_191608/";

  /** Starts the manifest's launcher activity and waits until its thumbnails have loaded. */
  static Gallery191608 openGallery() throws Exception {
    // The activity comes from the manifest's launch intent, so the tests follow whichever class is
    // declared launcher; asSubclass throws ClassCastException if it is not a Gallery191608.
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    Gallery191608 gallery = Robolectric.buildActivity(
        Class.forName(launch.getComponent().getClassName()).asSubclass(Gallery191608.class), launch).setup().get();
    RecyclerView grid = gallery.findViewById(R.id.recycler);
    // Thumbnails decode on ThumbnailCache's pool threads and post their result to the main looper,
    // so each try idles the looper to run those posts, then sleeps 10 ms; after 500 tries, about 5
    // seconds, the gallery is returned as it is.
    for (int wait = 0; wait < 500; wait++) {
      shadowOf(Looper.getMainLooper()).idle();
      // An empty grid counts as not loaded, so the wait also covers the first layout.
      boolean loaded = grid.getChildCount() > 0;
      for (int i = 0; i < grid.getChildCount(); i++) {
        loaded &= thumbnail(grid, i).getDrawable() != null;
      }
      if (loaded) {
        break;
      }
      Thread.sleep(10);
    }
    return gallery;
  }

  static ImageView thumbnail(RecyclerView grid, int position) {
    return grid.getChildAt(position).findViewById(R.id.thumbnail);
  }

  static byte[] readAsset(String path) throws Exception {
    return RuntimeEnvironment.getApplication().getAssets().open(path).readAllBytes();
  }

  static void assertShowsPhoto(String file, Bitmap shown) throws Exception {
    byte[] photo = readAsset(FOLDER + file);
    // The reference is pixel (0, 0) of the full-size decode, while the shown bitmap is sampled at
    // its centre, so the check holds only where those two points share a colour.
    int expected = BitmapFactory.decodeByteArray(photo, 0, photo.length).getPixel(0, 0);
    int actual = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    // Shifts 0, 8 and 16 pick blue, green and red of the ARGB int, and alpha is not compared; for
    // 0xFF336699 they give 0x99, 0x66 and 0x33. Each channel may differ by 8, which absorbs
    // scaling and JPEG rounding.
    for (int shift = 0; shift < 24; shift += 8) {
      assertEquals(file, expected >> shift & 0xff, actual >> shift & 0xff, 8);
    }
  }

  static String[] photos(int arrayId) {
    return RuntimeEnvironment.getApplication().getResources().getStringArray(arrayId);
  }

  @Test
  public void launcherOpensTitledGridWithOneCellPerPhoto() throws Exception {
    Gallery191608 gallery = openGallery();
    ActionBar toolbar = gallery.getSupportActionBar();
    assertEquals(gallery.getString(R.string.Gallery191608_activity_title), toolbar.getTitle().toString());
    // The grid is the app's first screen: it has no parent to go up to.
    assertEquals(0, toolbar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    RecyclerView grid = gallery.findViewById(R.id.recycler);
    // Every cell must be a child at once, so this holds only while the whole grid fits on the
    // screen.
    assertEquals(photos(R.array.Gallery191608_photo_index_files).length, grid.getChildCount());
  }

  @Test
  public void eachThumbnailShowsItsOwnPhotoScaledToItsCell() throws Exception {
    Gallery191608 gallery = openGallery();
    RecyclerView grid = gallery.findViewById(R.id.recycler);
    String[] files = photos(R.array.Gallery191608_photo_index_files);
    for (int i = 0; i < files.length; i++) {
      ImageView view = thumbnail(grid, i);
      Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
      assertShowsPhoto(files[i], shown);
      assertTrue(shown.getWidth() <= view.getLayoutParams().width);
      // A null tag shows the loader's posted step matched this file and cleared the tag.
      assertNull(view.getTag());
      // Cached now: answered at once, with the drawable shown.
      ThumbnailLoader unused = new ThumbnailLoader(view, FOLDER + files[i]);
      assertSame(view.getDrawable(), ThumbnailCache.getInstance(gallery).getThumbnail(FOLDER + files[i], unused));
    }
  }

  @Test
  public void loadedThumbnailSkipsViewRecycledForAnotherFile() {
    // A bare view with an 80-pixel layout width gives the loader its target size without a grid.
    ImageView view = new ImageView(RuntimeEnvironment.getApplication());
    view.setLayoutParams(new LinearLayout.LayoutParams(80, 80));
    // The tag names another file, as a recycled cell would. run() on the test thread still decodes
    // and caches photo_1, but the step it posts, run by idle(), leaves the view untouched.
    view.setTag(FOLDER + "photo_2.jpg");
    new ThumbnailLoader(view, FOLDER + "photo_1.jpg").run();
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(view.getDrawable());
    assertEquals(FOLDER + "photo_2.jpg", view.getTag());
  }

  @Test
  public void tappingSecondThumbnailShowsSecondPhotoWithUpBack() throws Exception {
    Gallery191608 gallery = openGallery();
    RecyclerView grid = gallery.findViewById(R.id.recycler);
    grid.getChildAt(1).performClick();
    // The started intent is only recorded, so the detail screen is built from it separately below.
    Intent started = shadowOf(gallery).getNextStartedActivity();
    assertEquals(Gallery191608_Content.class.getName(), started.getComponent().getClassName());
    assertEquals(1, started.getIntExtra("index_position", -1));

    Gallery191608_Content content = Robolectric.buildActivity(Gallery191608_Content.class, started).setup().get();
    Bitmap shown = ((BitmapDrawable) ((ImageView) content.findViewById(R.id.photo)).getDrawable()).getBitmap();
    assertShowsPhoto(photos(R.array.Gallery191608_photo_files)[1], shown);
    assertEquals(320, shown.getWidth());
    ActionBar toolbar = content.getSupportActionBar();
    assertEquals(ActionBar.DISPLAY_HOME_AS_UP, toolbar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    // The home item goes through onBackPressed, which finishes the detail activity.
    content.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
    assertTrue(content.isFinishing());
  }
}
