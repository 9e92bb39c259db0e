/*
 * Shows today's diary events in a list and swaps in search results while the user types, going
 * back to today's events when the search box is emptied. Events come from the DBHelper held by
 * DiaryApplication, and every refresh builds a new SwipeTodayAdapter over a freshly queried list.
 * The background drawable id is read from the "TimerDiary" preferences on creation and on every
 * resume, so a choice made on another screen shows on return. Any activity result also reloads
 * today's events.
 */
package com.ll.timerdiary.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ll.timerdiary.R;
import com.ll.timerdiary.adapter.SwipeTodayAdapter;
import com.ll.timerdiary.application.DiaryApplication;
import com.ll.timerdiary.bean.DiaryEvent;
import com.ll.timerdiary.db.DBHelper;

import java.util.ArrayList;

public class FragmentMain extends Fragment {

	ArrayList<DiaryEvent> eventsList;
	/**
	 * The database reference is taken once, when this fragment object is constructed.
	 */
	DBHelper db = DiaryApplication.db;
	ListView listToday;
	SwipeTodayAdapter swipeTodayAdapter;
	LayoutInflater inflater;
	View view;
	EditText search;
	LinearLayout layoutToday;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater=inflater;
		view = inflater.inflate(R.layout.fragment_today, null);
		listToday=(ListView)view.findViewById(R.id.list_today);
		search=(EditText)view.findViewById(R.id.search);
		layoutToday=(LinearLayout)view.findViewById(R.id.layout_today);
		// The views must be found first, because the next three calls use layoutToday, listToday
		// and inflater.
		setBackGround();
		initTodayEvents();
		setSearchListener();
		return view;
	}
	
	//初始化“今天”下查询到的事件
	public void initTodayEvents(){
		// The list and adapter are replaced rather than updated. This runs from onCreateView, from
		// the empty-search case and from onActivityResult.
		eventsList=db.getEventsToday();
		swipeTodayAdapter=new SwipeTodayAdapter(eventsList,inflater,getActivity());
		listToday.setAdapter(swipeTodayAdapter);
	}
	
	public void setSearchListener(){
		search.addTextChangedListener(new TextWatcher(){
			int size=0;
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
				CharSequence temp=s.toString();
				size=temp.length();
				// Typing "a" gives size 1 and runs queryEvents("a"). Deleting back to nothing
				// gives size 0, which reloads today's events instead of querying.
				if(size==0){
					initTodayEvents();
				}
				else{
					eventsList=db.queryEvents(temp.toString());
					swipeTodayAdapter=new SwipeTodayAdapter(eventsList, inflater, getActivity());
					listToday.setAdapter(swipeTodayAdapter);
				}
			}
			
		});
	}
	
	/**
	 * 重新设置背景
	 */
	public void setBackGround(){
		SharedPreferences sp=getActivity().getSharedPreferences("TimerDiary", Context.MODE_PRIVATE);
		// Falls back to R.drawable.bg0 when no background has been saved.
		int back = sp.getInt("background", R.drawable.bg0);
		layoutToday.setBackgroundResource(back);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setBackGround();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads whatever the request and result codes are.
		initTodayEvents();
	}
}
