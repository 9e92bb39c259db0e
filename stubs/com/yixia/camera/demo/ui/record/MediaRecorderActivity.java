/*
 * Stand-in for the VCamera SDK's video recorder screen. There is no camera to read: its one
 * control, "录制", writes an empty video file and a plain cover image under
 * <ROOT_DIR extra>/TimerDiary/VIDEO/ and returns RESULT_OK with their paths as the string extras
 * "videoPath" and "coverPath". Leaving the screen returns RESULT_CANCELED.
 */
package com.yixia.camera.demo.ui.record;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MediaRecorderActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button record = new Button(this);
		record.setText("录制");
		record.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				record();
			}
		});
		setContentView(record);
	}

	private void record() {
		File dir = new File(getIntent().getStringExtra("ROOT_DIR")
				+ "/TimerDiary/VIDEO/");
		dir.mkdirs();
		String name = String.valueOf(System.currentTimeMillis());
		File video = new File(dir, name + ".mp4");
		File cover = new File(dir, name + ".jpg");
		try {
			video.createNewFile();
			Bitmap bitmap = Bitmap.createBitmap(480, 480, Bitmap.Config.RGB_565);
			bitmap.eraseColor(Color.DKGRAY);
			FileOutputStream out = new FileOutputStream(cover);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
		} catch (IOException e) {
			finish();
			return;
		}
		Intent data = new Intent();
		data.putExtra("videoPath", video.getAbsolutePath());
		data.putExtra("coverPath", cover.getAbsolutePath());
		setResult(RESULT_OK, data);
		finish();
	}
}
