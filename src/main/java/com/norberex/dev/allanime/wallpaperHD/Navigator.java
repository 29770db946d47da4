package com.norberex.dev.allanime.wallpaperHD;

import android.app.Activity;
import android.content.Intent;

/**
 * Moves from one screen of the app to another.
 */
public final class Navigator {
  public static void launch(Activity activity, Intent intent) {
    activity.startActivity(intent);
  }
}
