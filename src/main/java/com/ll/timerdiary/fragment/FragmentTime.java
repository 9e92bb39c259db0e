/*
 * Shows a calendar in which the days with diary entries, loaded through getDates, are given to the
 * DayPickerView by getDayWhoHasCircle. Picking one of those days opens ViewLastDayActivity for
 * that date. Any other day only shows a toast. The date list is loaded again each time the
 * fragment is shown after being hidden, and the controller is set again after the reload.
 */
package com.ll.timerdiary.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.andexert.calendarlistview.library.CompareableTime;
import com.andexert.calendarlistview.library.DatePickerController;
import com.andexert.calendarlistview.library.DayPickerView;
import com.andexert.calendarlistview.library.SimpleMonthAdapter;
import com.ll.timerdiary.R;
import com.ll.timerdiary.activity.ViewLastDayActivity;
import com.ll.timerdiary.application.DiaryApplication;

import java.util.ArrayList;

public class FragmentTime extends Fragment implements DatePickerController{

	private View rootView;
	private DayPickerView dayPicker;
	ArrayList<CompareableTime> timeList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_time, null);
		dayPicker=(DayPickerView)rootView.findViewById(R.id.pickerView);
		// Loaded before setController, so timeList is ready when the picker asks for it.
		timeList=DiaryApplication.db.getDates();
		dayPicker.setController(this);
		return rootView;
	}
	
	/**
	 * 再次显示时重新读取有日记的日期
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			timeList = DiaryApplication.db.getDates();
			dayPicker.setController(this);
		}
	}

	/**
	 * 设置能够查询的最大年份
	 */
	@Override
	public int getMaxYear() {
		// A fixed upper year for the picker.
		return 2018;
	}
	
	/**
	 * 选取当天事件点击listener
	 */
	@Override
	public void onDayOfMonthSelected(int year, int month, int day) {
		CompareableTime  time=new CompareableTime();
		// Arguments go in the order day, month, year.
		time.set(day, month, year);
		// ArrayList.contains compares with CompareableTime's equals, so the day is matched against
		// the loaded dates by value.
		if(timeList.contains(time)){
			Intent intent=new Intent();
			// The same formatted date string is passed as the "date" extra and is also shown in
			// the toast below.
			intent.putExtra("date", time.format3339(true));
			intent.setClass(getActivity(), ViewLastDayActivity.class);
			startActivity(intent);
		}
		else{
			Toast.makeText(getActivity(), "对不起，"+time.format3339(true)+"没有日记内容", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * Range selection is ignored. Only single-day picks are handled.
	 */
	@Override
	public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
		
	}

	@Override
	public ArrayList<CompareableTime> getDayWhoHasCircle() {
		// Returns the current list object, which onHiddenChanged replaces on reload.
		return timeList;
	}
}
