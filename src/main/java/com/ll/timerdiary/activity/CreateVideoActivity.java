/*
 * Previews a newly recorded video through its cover image and saves it as a video diary entry with
 * a caption. MainActivity passes the videoPath and coverPath extras, which it got from the
 * recorder's result. Cancel deletes both files, so a discarded recording leaves nothing on disk.
 * OK inserts the entry with the picture flag false, coverPath in the picture slot and the video
 * flag true. The play overlay opens VideoPlayerActivity with both paths.
 */
package com.ll.timerdiary.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ll.timerdiary.R;
import com.ll.timerdiary.application.DiaryApplication;
import com.yixia.camera.demo.ui.record.VideoPlayerActivity;

import java.io.File;

public class CreateVideoActivity extends Activity {

	TextView cancel;
	TextView ok;
	FrameLayout videoLayout;
	ImageView videoCover;
	ImageView videoDisplay;
	EditText comment;

	String videoPath;
	String coverPath;
	Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_video);

		initParameters();
		initViews();
		setListeners();
	}

	private void initParameters() {
		videoPath = getIntent().getStringExtra("videoPath");
		coverPath = getIntent().getStringExtra("coverPath");
	}

	private void initViews() {
		cancel = (TextView) findViewById(R.id.cancel);
		ok = (TextView) findViewById(R.id.ok);
		comment = (EditText) findViewById(R.id.comment);
		videoLayout = (FrameLayout) findViewById(R.id.video_layout);
		videoCover = (ImageView) findViewById(R.id.video_cover);
		videoDisplay = (ImageView) findViewById(R.id.video_display);
		// The decoded cover is kept in a field so onDestroy can recycle its pixels when the screen
		// goes away.
		bitmap = BitmapFactory.decodeFile(coverPath);
		videoCover.setImageBitmap(bitmap);
	}

	private void setListeners() {
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Files are deleted only on Cancel; after OK they stay on disk, because the saved
				// row refers to both paths.
				File videoFile = new File(videoPath);
				File coverFile = new File(coverPath);
				if (videoFile.exists()) {
					videoFile.delete();
				}
				if (coverFile.exists()) {
					coverFile.delete();
				}
				finish();
			}
		});

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String comment_str = comment.getText().toString();
				// No result code is set here, so MainActivity receives RESULT_CANCELED for this
				// request even though a row was written.
				DiaryApplication.db.insertValues(comment_str, false, coverPath, true, videoPath);
				finish();
			}
		});

		videoDisplay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CreateVideoActivity.this,
						VideoPlayerActivity.class);
				intent.putExtra("path", videoPath);
				intent.putExtra("coverPath", coverPath);
				intent.putExtra("isSee", true);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// decodeFile returns null when the cover could not be read
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
