package com.norberex.dev.allanime.wallpaperHD;

import android.content.Context;

/**
 * Reads the app's configuration from its resources.
 */
public final class ConfigLoader {
  public static int getCategoryId(Context context) {
    return context.getResources().getInteger(R.integer.category_id);
  }
}
