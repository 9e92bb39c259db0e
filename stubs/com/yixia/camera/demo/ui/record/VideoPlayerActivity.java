/*
 * Stand-in for the VCamera SDK's video player screen: plays the file at the "path" extra in a
 * VideoView, with the cover from "coverPath" shown until the video is ready.
 */
package com.yixia.camera.demo.ui.record;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

public class VideoPlayerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout layout = new FrameLayout(this);
		VideoView video = new VideoView(this);
		final ImageView cover = new ImageView(this);
		cover.setImageBitmap(BitmapFactory.decodeFile(getIntent()
				.getStringExtra("coverPath")));
		layout.addView(video, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		layout.addView(cover);
		setContentView(layout);
		video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				cover.setVisibility(View.GONE);
			}
		});
		video.setVideoPath(getIntent().getStringExtra("path"));
		video.start();
	}
}
