package com.norberex.dev.allanime.wallpaperHD;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which is not part of this project: it loads no ad and leaves the
 * ad slot empty.
 */
public final class AdLoader {
  public static void loadAd(Activity activity, LinearLayout adLayout) {
  }
}
