/*
 * Stand-in for the calendar list library's DayPickerView, which no registry here serves: a
 * scrolling list of months, filled by setController (see SimpleMonthAdapter).
 */
package com.andexert.calendarlistview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class DayPickerView extends ListView {

	public DayPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setController(DatePickerController controller) {
		setAdapter(new SimpleMonthAdapter(getContext(), controller));
	}
}
