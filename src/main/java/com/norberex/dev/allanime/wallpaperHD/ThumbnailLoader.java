package com.norberex.dev.allanime.wallpaperHD;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a photo asset scaled down to its ImageView's size, caches it, and shows it in the view
 * while the view's tag still names that file.
 */
public class ThumbnailLoader implements Runnable {
  private final ImageView imageView;
  private final String filename;
  private final int size;

  public ThumbnailLoader(ImageView imageView, String filename) {
    this.imageView = imageView;
    this.filename = filename;
    this.size = imageView.getLayoutParams().width;
  }

  @Override
  public void run() {
    Resources res = imageView.getResources();
    try {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      decode(res, options);
      // The largest power of two that leaves both sides at least the view's size.
      options.inSampleSize = 1;
      while (options.outWidth / (options.inSampleSize * 2) >= size
          && options.outHeight / (options.inSampleSize * 2) >= size) {
        options.inSampleSize *= 2;
      }
      options.inJustDecodeBounds = false;
      final BitmapDrawable thumbnail = new BitmapDrawable(res, decode(res, options));
      ThumbnailCache.getInstance(imageView.getContext()).putThumbnail(filename, thumbnail);

      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          // A recycled view may wait for another file by now.
          if (filename.equals(imageView.getTag())) {
            imageView.setImageDrawable(thumbnail);
            imageView.setTag(null);
          }
        }
      });
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  private Bitmap decode(Resources res, BitmapFactory.Options options) throws IOException {
    InputStream in = res.getAssets().open(filename);
    try {
      return BitmapFactory.decodeStream(in, null, options);
    } finally {
      in.close();
    }
  }
}
