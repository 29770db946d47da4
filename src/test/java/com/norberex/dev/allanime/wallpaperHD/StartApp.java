/*
 * Runs the gallery as the tests do but asserts nothing. It opens the screen with
 * GalleryTest.openGallery, counts the cells that have a thumbnail, prints that count and the
 * title, then draws the window's decor view into a bitmap and writes it as a PNG.
 */
package com.norberex.dev.allanime.wallpaperHD;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric: `mvn test -Dtest=StartApp`. Prints the screen's title
 * and how many thumbnails it shows, and saves a screenshot to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
  @Test
  public void start() throws Exception {
    Gallery191608 gallery = GalleryTest.openGallery();
    RecyclerView grid = gallery.findViewById(R.id.recycler);
    int shown = 0;
    for (int i = 0; i < grid.getChildCount(); i++) {
      // Cells still without a drawable when openGallery gives up are not counted.
      shown += GalleryTest.thumbnail(grid, i).getDrawable() != null ? 1 : 0;
    }
    System.out.println("Title: " + gallery.getSupportActionBar().getTitle());
    System.out.println("Thumbnails shown: " + shown);

    View screen = gallery.getWindow().getDecorView();
    // The bitmap takes the decor view's laid-out size; a zero width or height would make
    // createBitmap throw IllegalArgumentException.
    Bitmap screenshot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(screenshot));
    // The path is relative to the working directory, so target/ must exist; PNG is lossless, so
    // the quality of 100 has no effect, and try-with-resources closes the file.
    try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
      screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screenshot: target/screenshot.png");
  }
}
