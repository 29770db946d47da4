package com.norberex.dev.allanime.wallpaperHD;

/**
 * Told which photo of a gallery was tapped.
 */
public interface ItemClickListener {
  void openPhotoDetail(int index);
}
