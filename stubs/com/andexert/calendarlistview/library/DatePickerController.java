/*
 * Stand-in for the calendar list library's DatePickerController, which no registry here serves,
 * with TimerDiary's change to it: the controller also names the days to circle.
 */
package com.andexert.calendarlistview.library;

import java.util.ArrayList;

public interface DatePickerController {

	int getMaxYear();

	/** month runs from 0 to 11, as CompareableTime.set(day, month, year) takes it. */
	void onDayOfMonthSelected(int year, int month, int day);

	void onDateRangeSelected(
			SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays);

	ArrayList<CompareableTime> getDayWhoHasCircle();
}
