/*
 * Stand-in for the calendar list library's SimpleMonthAdapter, which no registry here serves: the
 * months from the earliest of the controller's getDayWhoHasCircle() (this month when there is
 * none) through this month, or on to December of getMaxYear() when that is later. Each month shows
 * its name and its days by week; the controller's days are circled; tapping a day calls
 * onDayOfMonthSelected. Range selection is not offered: SelectedDays and CalendarDay are only the
 * types that DatePickerController names.
 */
package com.andexert.calendarlistview.library;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.format.Time;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class SimpleMonthAdapter extends BaseAdapter {

	public static class SelectedDays<K> {
	}

	public static class CalendarDay {
	}

	private static final String[] DAY_NAMES = { "日", "一", "二", "三", "四", "五", "六" };
	private static final int COLOR_CIRCLE = 0xFFFFB74D;

	private final Context context;
	private final DatePickerController controller;
	// months are counted as year * 12 + month
	private final int firstMonth;
	private final int monthCount;

	public SimpleMonthAdapter(Context context, DatePickerController controller) {
		this.context = context;
		this.controller = controller;
		Time now = new Time();
		now.setToNow();
		int thisMonth = now.year * 12 + now.month;
		int first = thisMonth;
		for (CompareableTime day : controller.getDayWhoHasCircle()) {
			first = Math.min(first, day.year * 12 + day.month);
		}
		firstMonth = first;
		monthCount = Math.max(thisMonth, controller.getMaxYear() * 12 + 11)
				- first + 1;
	}

	@Override
	public int getCount() {
		return monthCount;
	}

	@Override
	public Object getItem(int position) {
		return firstMonth + position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int year = (firstMonth + position) / 12;
		final int month = (firstMonth + position) % 12;
		LinearLayout monthView = new LinearLayout(context);
		monthView.setOrientation(LinearLayout.VERTICAL);
		monthView.addView(cell(year + "年" + (month + 1) + "月"));
		LinearLayout week = week(monthView);
		for (String dayName : DAY_NAMES) {
			week.addView(cell(dayName), weekCell());
		}
		Calendar calendar = new GregorianCalendar(year, month, 1);
		int firstWeekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		CompareableTime time = new CompareableTime();
		for (int i = -firstWeekDay; i < days || (firstWeekDay + i) % 7 != 0; i++) {
			if ((firstWeekDay + i) % 7 == 0) {
				week = week(monthView);
			}
			final int day = i + 1;
			if (i < 0 || i >= days) {
				week.addView(cell(""), weekCell());
				continue;
			}
			TextView dayView = cell(String.valueOf(day));
			time.set(day, month, year);
			if (controller.getDayWhoHasCircle().contains(time)) {
				GradientDrawable circle = new GradientDrawable();
				circle.setShape(GradientDrawable.OVAL);
				circle.setColor(COLOR_CIRCLE);
				dayView.setBackground(circle);
			}
			dayView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					controller.onDayOfMonthSelected(year, month, day);
				}
			});
			week.addView(dayView, weekCell());
		}
		return monthView;
	}

	private TextView cell(String text) {
		TextView cell = new TextView(context);
		cell.setText(text);
		cell.setGravity(Gravity.CENTER);
		cell.setTextColor(0xFF212121);
		cell.setPadding(0, 12, 0, 12);
		return cell;
	}

	private LinearLayout week(LinearLayout monthView) {
		LinearLayout week = new LinearLayout(context);
		monthView.addView(week);
		return week;
	}

	private LinearLayout.LayoutParams weekCell() {
		return new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1);
	}
}
