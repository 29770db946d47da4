package com.norberex.dev.allanime.wallpaperHD;

import android.app.Activity;
import android.content.Intent;

/**
 * What the device offers for setting a wallpaper.
 */
public final class WallpaperHelper {
  /**
   * @return true: the "set as" chooser (ACTION_ATTACH_DATA) is there on every SDK this app runs on.
   */
  public static boolean supportsSetAsChooser() {
    return true;
  }

  /**
   * @return false: this app ships no vendor wallpaper handler.
   */
  public static boolean hasCustomWallpaperHandler() {
    return false;
  }

  /**
   * Opens the system's wallpaper picker.
   */
  public static void openCustomWallpaperHandler(Activity activity) {
    activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
  }
}
