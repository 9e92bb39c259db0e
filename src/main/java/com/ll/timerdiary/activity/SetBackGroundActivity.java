/*
 * Lets the user pick a background from a grid. Tapping a cell stores that cell's adapter item
 * under the key background in the TimerDiary preferences and closes the screen.
 * ViewLastDayActivity reads the same key and uses the value as a drawable resource id.
 */
package com.ll.timerdiary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.ll.timerdiary.R;
import com.ll.timerdiary.adapter.GridViewAdapter;

public class SetBackGroundActivity extends Activity {

	GridView gridView;
	GridViewAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_background);
		initView();
		setOnClick();
	}

	private void initView() {
		gridView = (GridView) findViewById(R.id.backgrounds);
		mAdapter = new GridViewAdapter(getApplicationContext());
		gridView.setAdapter(mAdapter);
	}

	private void setOnClick() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				SharedPreferences preferences = getSharedPreferences(
						"TimerDiary", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = preferences.edit();
				// getItem has to return an Integer for this position, or the cast throws
				// ClassCastException.
				edit.putInt("background", (Integer) mAdapter.getItem(position));
				// commit writes synchronously, so the choice is saved before finish closes the
				// screen.
				edit.commit();
				Toast.makeText(getApplicationContext(), "背景更换成功",
						Toast.LENGTH_LONG).show();
				finish();
			}
		});
	}

}
