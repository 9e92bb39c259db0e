package com.ll.timerdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.andexert.calendarlistview.library.CompareableTime;
import com.ll.timerdiary.activity.MainActivity;
import com.ll.timerdiary.application.DiaryApplication;
import com.ll.timerdiary.db.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Today list's delete, and the date table that deleting keeps. */
@RunWith(RobolectricTestRunner.class)
public class TodayListTest extends DiaryTestCase {

	@Test
	public void swipedRowRevealsDeleteThatRemovesOnlyItsEntry() {
		DiaryApplication.db.insertValues("first", false, "", false, "");
		DiaryApplication.db.insertValues("second", false, "", false, "");
		MainActivity main = startMain();
		ListView list = (ListView) main.findViewById(R.id.list_today);
		View row = list.getChildAt(0);
		View delete = row.findViewById(R.id.delete);
		assertFalse(delete.isShown());

		long t = SystemClock.uptimeMillis();
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 10, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 10, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 10, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 10, 0));
		assertTrue(delete.isShown());
		delete.performClick();
		idle();

		assertEquals(1, DiaryApplication.db.getEventsToday().size());
		assertEquals("second", DiaryApplication.db.getEventsToday().get(0).getComment());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("second", ((TextView) row(list, 0).findViewById(R.id.txt_content)).getText().toString());
	}

	@Test
	public void dateLeavesTheCalendarWithItsLastEntry() {
		DBHelper db = DiaryApplication.db;
		insertEntryOn("2026-03-04", "one");
		insertEntryOn("2026-03-04", "two");
		db.insertValues("today", false, "", false, "");
		CompareableTime day = new CompareableTime();
		day.parse3339("2026-03-04");
		CompareableTime today = new CompareableTime();
		today.setToNow();

		db.deleteValue(db.getEventsOtherDay("2026-03-04").get(0).getId());
		assertTrue(db.getDates().contains(day));
		db.deleteValue(db.getEventsOtherDay("2026-03-04").get(0).getId());
		assertFalse(db.getDates().contains(day));
		assertTrue(db.getDates().contains(today));
	}
}
