/*
 * Collects a text-only diary entry. OK saves the typed text through the shared database helper,
 * with the picture and video flags false and both paths empty, then closes. Cancel closes without
 * saving anything.
 */
package com.ll.timerdiary.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ll.timerdiary.R;
import com.ll.timerdiary.application.DiaryApplication;
import com.ll.timerdiary.db.DBHelper;

public class CreateCommentActivity extends Activity {

	TextView cancel;
	TextView ok;
	EditText comment;
	DBHelper db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_comment);
		findViews();
		setListener();
	}

	private void findViews() {
		cancel = (TextView) findViewById(R.id.bt_cancel);
		ok = (TextView) findViewById(R.id.bt_ok);
		comment = (EditText) findViewById(R.id.comment);
		db = DiaryApplication.db;
	}

	private void setListener() {
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String comment_str = comment.getText().toString();
				db.insertValues(comment_str, false, "", false, "");
				// RESULT_FIRST_USER tells MainActivity an entry was saved; MainActivity forwards
				// every result to its first fragment.
				setResult(RESULT_FIRST_USER);
				finish();
			}
		});
	}
}
