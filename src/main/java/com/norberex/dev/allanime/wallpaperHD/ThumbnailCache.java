package com.norberex.dev.allanime.wallpaperHD;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's one cache of decoded thumbnails, by asset path; thumbnails it lacks are loaded off the
 * main thread.
 */
public final class ThumbnailCache {
  private static ThumbnailCache instance;

  private final LruCache<String, BitmapDrawable> cache;
  private final ExecutorService executor = Executors.newFixedThreadPool(2);

  private ThumbnailCache(Context context) {
    // An eighth of the memory the app may use, in bytes.
    int memoryClass = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
    cache = new LruCache<String, BitmapDrawable>(memoryClass * 1024 * 1024 / 8) {
      @Override
      protected int sizeOf(String filename, BitmapDrawable thumbnail) {
        return thumbnail.getBitmap().getByteCount();
      }
    };
  }

  public static synchronized ThumbnailCache getInstance(Context context) {
    if (instance == null) {
      instance = new ThumbnailCache(context.getApplicationContext());
    }
    return instance;
  }

  /**
   * @return the cached thumbnail of the file, or null when there is none yet, in which case the
   * loader is started on a background thread.
   */
  public BitmapDrawable getThumbnail(String filename, ThumbnailLoader loader) {
    BitmapDrawable thumbnail = cache.get(filename);
    if (thumbnail == null) {
      executor.execute(loader);
    }
    return thumbnail;
  }

  void putThumbnail(String filename, BitmapDrawable thumbnail) {
    cache.put(filename, thumbnail);
  }
}
