package com.norberex.dev.allanime.wallpaperHD;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: lays out the screen through setContentView(), and sets the layout's
 * toolbar as the action bar, with an Up arrow back when a parent screen is reachable.
 */
public abstract class AndromoActivity extends AppCompatActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView();

    if (isToolbarEnabled()) {
      setSupportActionBar(findViewById(R.id.toolbar));
      if (isParentReachable()) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      }
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  protected void setToolbarTitle(int titleId) {
    setTitle(titleId);
  }

  /**
   * Called by the ad service once the screen may show its ad.
   */
  public void onDelayedAdLoad() {
  }

  public abstract String[] getParentClassNamesArray();

  protected abstract String getActivityTitleForAnalytics();

  protected abstract String getActivityTypeForAnalytics();

  protected abstract boolean getHandleCustomWindowColor();

  protected abstract boolean isDetailActivity();

  protected abstract boolean isParentReachable();

  protected abstract boolean isToolbarEnabled();

  protected abstract void setContentView();

  /**
   * Tells whether an activity has a parent screen to go up to.
   */
  public static class ParentNavigationHelper {
    /**
     * @return true when the activity's parent class names hold a class, other than the activity's
     * own, that loads.
     */
    public boolean isParentReachable(AndromoActivity activity, String theme) {
      for (String name : activity.getParentClassNamesArray()) {
        try {
          if (Class.forName(name) != activity.getClass()) {
            return true;
          }
        } catch (ClassNotFoundException e) {
          // Not part of this app; look further.
        }
      }
      return false;
    }
  }
}
