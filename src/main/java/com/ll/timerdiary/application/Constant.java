/*
 * Shared constants: storage subpaths, the preferences file name, a mutable unlock flag, and one
 * image-loading setup that caches in memory and on disk, follows EXIF orientation, shows bg0 while
 * loading, for an empty URI or on failure, and decodes as RGB_565.
 */
package com.ll.timerdiary.application;

import android.graphics.Bitmap;

import com.ll.timerdiary.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class Constant  {
	public static final String BASE_FILE_PATH = "/TimerDiary/";
	public static final String SAVED_IMAGE_DIR_PATH = BASE_FILE_PATH+"DISC/";
	
	public static final String PREFERENCES_NAME = "DiaryApp";
	
	public static boolean hasBeenUnlock = false;
	
	public static final DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.considerExifParams(true)
	.showImageOnLoading(R.drawable.bg0)
	.showImageForEmptyUri(R.drawable.bg0)
	.showImageOnFail(R.drawable.bg0)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.build();
}
