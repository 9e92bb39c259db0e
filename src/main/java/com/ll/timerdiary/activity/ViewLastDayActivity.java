/*
 * Lists one past day's diary events, for the day given in the date extra, and filters them as the
 * user types in the search box. initViews must run before initDate, because initDate sets the
 * adapter on listDay. The background comes from the TimerDiary preference that
 * SetBackGroundActivity writes, with bg0 as the default. Each text change rebuilds the list: an
 * empty box reloads the whole day through getEventsOtherDay, and any other text calls
 * queryEventsOtherDay with that text and the same date.
 */
package com.ll.timerdiary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ll.timerdiary.R;
import com.ll.timerdiary.adapter.SwipeTodayAdapter;
import com.ll.timerdiary.application.DiaryApplication;
import com.ll.timerdiary.bean.DiaryEvent;
import com.ll.timerdiary.db.DBHelper;

import java.util.ArrayList;

public class ViewLastDayActivity extends Activity {

	protected ListView listDay;
	protected EditText search;
	protected LinearLayout layoutLastday;

	protected DBHelper db = DiaryApplication.db;
	protected ArrayList<DiaryEvent> eventList;

	protected SwipeTodayAdapter swipeTodayAdapter;
	protected String date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_last);
		initViews();
		initDate();
		setListener();
	}

	private void initDate() {
		// The date string is passed unchanged to both queries, in whatever format the launching
		// screen put into the extra.
		date = getIntent().getStringExtra("date");
		eventList = db.getEventsOtherDay(date);
		swipeTodayAdapter = new SwipeTodayAdapter(eventList,
				LayoutInflater.from(this), this);
		listDay.setAdapter(swipeTodayAdapter);
	}

	private void initViews() {
		listDay = (ListView) findViewById(R.id.list_day);
		search = (EditText) findViewById(R.id.search);
		layoutLastday = (LinearLayout) findViewById(R.id.layout_lastday);
		setBackGround();
	}
	
	public void setBackGround(){
		SharedPreferences backgroundPreferences = getSharedPreferences(
				"TimerDiary", Context.MODE_PRIVATE);
		int bgId = backgroundPreferences.getInt("background", R.drawable.bg0);
		layoutLastday.setBackgroundResource(bgId);
	}

	private void setListener() {
		search.addTextChangedListener(new TextWatcher() {

			int size = 0;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String text = s.toString();
				size = text.length();
				if (size == 0) {
					// Clearing the box reruns initDate, which reads the date extra again and
					// replaces the adapter with the full day's list.
					initDate(); // 重新获取全部数据
				} else {
					// A new adapter is built on every keystroke instead of updating the old one,
					// so the list shows only the latest query's events.
					eventList = db.queryEventsOtherDay(s.toString(),date);

					swipeTodayAdapter = new SwipeTodayAdapter(eventList,
							LayoutInflater.from(ViewLastDayActivity.this),
							ViewLastDayActivity.this);
					listDay.setAdapter(swipeTodayAdapter);
				}
			}
		});
	}

}
