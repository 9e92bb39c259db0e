/*
 * Stand-in for the VCamera video SDK's com.yixia.camera.VCamera. The SDK records from the camera,
 * a device, and no registry serves it; this keeps only what TimerDiary calls: the video cache
 * folder, made on initialize.
 */
package com.yixia.camera;

import android.content.Context;

import java.io.File;

public class VCamera {

	private static String videoCachePath;

	public static void setVideoCachePath(String path) {
		videoCachePath = path;
	}

	/** The stand-in writes no log, so there is nothing to switch. */
	public static void setDebugMode(boolean enable) {
	}

	public static void initialize(Context context) {
		new File(videoCachePath).mkdirs();
	}
}
