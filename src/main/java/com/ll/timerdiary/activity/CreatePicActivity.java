/*
 * Shows an image handed over as the intent's data URI and saves it with a typed caption as a
 * picture entry. getPicDir has to run before initViews, because the image loader displays picDir,
 * the string form of that URI. OK stores the caption with the picture flag set and that string as
 * the path, then returns RESULT_FIRST_USER to the caller.
 */
package com.ll.timerdiary.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ll.timerdiary.R;
import com.ll.timerdiary.application.Constant;
import com.ll.timerdiary.application.DiaryApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CreatePicActivity extends Activity {
	ImageView img;
	TextView txt_cancel;
	TextView txt_ok;
	EditText edit_comment;

	String picDir = null;
	Uri picUri = null;
	DisplayImageOptions options = Constant.options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_photo);

		getPicDir();
		initViews();
		setListener();
	}

	private void initViews() {
		txt_cancel = (TextView) findViewById(R.id.cancel);
		txt_ok = (TextView) findViewById(R.id.ok);
		edit_comment = (EditText) findViewById(R.id.comment);
		img = (ImageView) findViewById(R.id.photo);
		ImageLoader.getInstance().displayImage(picDir, img, options);
	}

	private void setListener() {
		txt_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		txt_ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String comment = edit_comment.getText().toString();
				DiaryApplication.db.insertValues(comment, true, picDir, false,
						"");
				Log.i("ll", "insert value successful");
				setResult(RESULT_FIRST_USER);
				finish();
			}
		});
	}

	private void getPicDir() {
		// Both launches in MainActivity put the image URI into the intent data; the string form is
		// what the loader shows and the database stores.
		picUri = getIntent().getData();
		picDir = picUri.toString();
	}
}
