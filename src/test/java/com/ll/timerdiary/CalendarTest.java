/*
 * Stores entries on chosen dates, then drives the calendar and the past-day screen. The tests read
 * the day cells that the DayPickerView adapter builds for a month page, check which cells carry a
 * background mark, click them, and inspect the started intent or the toast. One test checks that a
 * CompareableTime parsed from a date string and one set field by field are equal as HashSet keys.
 */
package com.ll.timerdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.andexert.calendarlistview.library.CompareableTime;
import com.andexert.calendarlistview.library.DayPickerView;
import com.ll.timerdiary.activity.MainActivity;
import com.ll.timerdiary.activity.ViewLastDayActivity;
import com.ll.timerdiary.application.DiaryApplication;
import com.ll.timerdiary.bean.DiaryEvent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The calendar and a past day. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest extends DiaryTestCase {

	@Test
	public void daysWithEntriesAreCircledAndOpenTheirDay() {
		Calendar twoMonthsAgo = Calendar.getInstance();
		twoMonthsAgo.add(Calendar.MONTH, -2);
		String month = new SimpleDateFormat("yyyy-MM-", Locale.US).format(twoMonthsAgo.getTime());
		insertEntryOn(month + "03", "a");
		insertEntryOn(month + "10", "b");
		MainActivity main = startMain();
		DayPickerView picker = (DayPickerView) main.findViewById(R.id.pickerView);
		// Entries two months back make the picker span that month, last month and this one, which
		// is three pages.
		assertEquals("from the earliest entry's month to this one", 3, picker.getAdapter().getCount());

		Map<String, View> days = new HashMap<String, View>();
		// Page 0 is the earliest month. collectDays keys each numbered cell by its text, so the
		// map size must equal that month's day count.
		collectDays((ViewGroup) picker.getAdapter().getView(0, null, picker), days);
		assertEquals(twoMonthsAgo.getActualMaximum(Calendar.DAY_OF_MONTH), days.size());
		for (Map.Entry<String, View> day : days.entrySet()) {
			boolean hasEntries = day.getKey().equals("3") || day.getKey().equals("10");
			// Only the 3rd and the 10th should carry a background. The day text is the assertion
			// message, so a failure names the day.
			assertEquals(day.getKey(), hasEntries, day.getValue().getBackground() != null);
		}

		days.get("10").performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(ViewLastDayActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(month + "10", open.getStringExtra("date"));
		// Day 5 has no entry, so nothing starts and the toast names the zero-padded date.
		days.get("5").performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("对不起，" + month + "05没有日记内容", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void entryWrittenTodayIsOnTheCalendarWhenItIsShown() {
		MainActivity main = startMain();
		// The entry is stored after the main screen is built, so the calendar only marks it if the
		// screen reloads when switched to. idle lets that switch finish.
		DiaryApplication.db.insertValues("new", false, "", false, "");
		main.findViewById(R.id.rl_time).performClick();
		idle();
		DayPickerView picker = (DayPickerView) main.findViewById(R.id.pickerView);
		Map<String, View> days = new HashMap<String, View>();
		// The last page is the current month, where today's cell is found by its day number.
		collectDays((ViewGroup) picker.getAdapter().getView(picker.getAdapter().getCount() - 1, null, picker), days);

		View today = days.get(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
		assertTrue(today.getBackground() != null);
		today.performClick();
		assertEquals(ViewLastDayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tappedDayFindsItsStoredDateInAHashSet() {
		CompareableTime stored = new CompareableTime();
		stored.parse3339("2025-05-06");
		CompareableTime tapped = new CompareableTime();
		// The month argument is zero-based, so 4 here matches the 05 of the parsed string.
		tapped.set(6, 4, 2025);
		assertTrue(new HashSet<CompareableTime>(Collections.singleton(stored)).contains(tapped));
	}

	@Test
	public void pastDayListsItsEntriesAndSearchesWithinThem() {
		insertEntryOn("2025-05-06", "sunny park");
		insertEntryOn("2025-05-06", "rain");
		insertEntryOn("2025-05-07", "sunny beach");
		// A raw insert with video columns set gives the past day a video entry that the search can
		// find and play.
		DiaryApplication.db.getWritableDatabase(null).execSQL("insert into timerdiary(_date,_content,_hasPic,"
				+ "_picDir,_hasVideo,_videoDir) values ('2025-05-06','film',0,'/c.jpg',1,'/v.mp4')");
		ViewLastDayActivity day = Robolectric.buildActivity(ViewLastDayActivity.class,
				new Intent().putExtra("date", "2025-05-06")).setup().get();
		ListView list = (ListView) day.findViewById(R.id.list_day);
		EditText search = (EditText) day.findViewById(R.id.search);
		// Only the three entries dated 2025-05-06 are listed; the 05-07 one is left out.
		assertEquals(3, list.getAdapter().getCount());

		// Filtering follows each text change and stays within this day, so "sunny beach" on the
		// 7th never appears.
		search.setText("sunny");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("sunny park", ((DiaryEvent) list.getAdapter().getItem(0)).getComment());
		search.setText("film");
		// The matching row's video control starts a player carrying the stored video path.
		row(list, 0).findViewById(R.id.video_display).performClick();
		assertEquals("/v.mp4", shadowOf(day).getNextStartedActivity().getStringExtra("path"));

		search.setText("");
		assertEquals(3, list.getAdapter().getCount());
	}

	/**
	 * Walks the view tree depth-first and keys each leaf whose text is all digits by that text.
	 * Every non-group leaf is cast to TextView, so a page must hold only text leaves.
	 */
	private static void collectDays(ViewGroup group, Map<String, View> days) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ViewGroup) {
				collectDays((ViewGroup) child, days);
			} else if (((TextView) child).getText().toString().matches("\\d+")) {
				days.put(((TextView) child).getText().toString(), child);
			}
		}
	}
}
