/*
 * Shows one gallery photo at full size. The base onCreate lays out photo_detail_main and sets up
 * the toolbar; this onCreate then reads index_position from the intent, picks that name from the
 * photo-files array and decodes the asset from the gallery folder into the photo view. The other
 * overrides answer the base class's questions: the toolbar is on, and the Up arrow shows when a
 * class named in activity_000_classes loads and is not this one.
 */
package com.norberex.dev.allanime.wallpaperHD;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * One photo of the gallery, full size: the one at the intent's index_position.
 */
public class Gallery191608_Content extends AndromoActivity {
  private static AndromoActivity.ParentNavigationHelper parentNavigationHelper = new AndromoActivity.ParentNavigationHelper();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This must run first: it calls setContentView(), and findViewById(R.id.photo) below finds the
    // view only after that.
    super.onCreate(savedInstanceState);

    setToolbarTitle(R.string.Gallery191608_activity_title);

    // A missing extra gives 0, the first photo; the index must lie within the photo-files array.
    int index = getIntent().getIntExtra("index_position", 0);
    String[] photos = getResources().getStringArray(R.array.Gallery191608_photo_files);
    try {
      // The asset path is the folder plus the array entry, so index 1 opens the second name listed
      // in that folder.
      InputStream imageStream = getAssets().open("Gallery191608/gallery_915459_495624_191608/" + photos[index]);
      ((ImageView)findViewById(R.id.photo)).setImageBitmap(BitmapFactory.decodeStream(imageStream));
      imageStream.close();
    } catch (IOException e) {
      // A missing or unreadable asset leaves the photo view empty and only prints the trace.
      e.printStackTrace();
    }
  }

  @Override
  public String[] getParentClassNamesArray() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Gallery191608_activity_title);
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo Detail";
  }

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  @Override
  protected boolean isDetailActivity() {
    return true;
  }

  @Override
  protected boolean isParentReachable() {
    return parentNavigationHelper.isParentReachable(this, "material");
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  protected void setContentView() {
    setContentView(R.layout.photo_detail_main);
  }
}
