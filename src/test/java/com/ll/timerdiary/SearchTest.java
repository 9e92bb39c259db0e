/*
 * Checks that the Today search spans every day. With two entries today and two on a past date,
 * typing "sunny" lists one match from each day, today's first. Clearing the box brings back only
 * today's two entries, in the order they were stored.
 */
package com.ll.timerdiary;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import com.ll.timerdiary.activity.MainActivity;
import com.ll.timerdiary.application.DiaryApplication;
import com.ll.timerdiary.bean.DiaryEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Today search box. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends DiaryTestCase {

	@Test
	public void searchListsMatchesOfEveryDayAndClearingListsTodayAgain() {
		DiaryApplication.db.insertValues("sunny walk", false, "", false, "");
		DiaryApplication.db.insertValues("rain", false, "", false, "");
		insertEntryOn("2025-05-06", "sunny past");
		insertEntryOn("2025-05-06", "snow");
		MainActivity main = startMain();
		ListView list = (ListView) main.findViewById(R.id.list_today);
		EditText search = (EditText) main.findViewById(R.id.search);
		assertEquals(2, list.getAdapter().getCount());

		search.setText("sunny");
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("sunny past", ((DiaryEvent) list.getAdapter().getItem(1)).getComment());

		search.setText("");
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("rain", ((DiaryEvent) list.getAdapter().getItem(1)).getComment());
	}
}
