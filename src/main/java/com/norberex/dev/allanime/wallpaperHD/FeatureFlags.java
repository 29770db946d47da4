package com.norberex.dev.allanime.wallpaperHD;

/**
 * Features this build turns on or off.
 */
public final class FeatureFlags {
  public static boolean isWallpaperDisabled() {
    return false;
  }
}
