package com.ll.timerdiary;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;

import com.andexert.calendarlistview.library.CompareableTime;
import com.ll.timerdiary.activity.MainActivity;
import com.ll.timerdiary.application.Constant;
import com.ll.timerdiary.application.DiaryApplication;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the app's tests share: the real clock, the launcher start and entries on given dates. */
public abstract class DiaryTestCase {

	@Before
	public void realClockAndLocked() {
		// Time.setToNow reads Robolectric's clock, SQLite's date('now','localtime') the real one
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		Constant.hasBeenUnlock = false;
	}

	/** Starts the activity that the manifest names as launcher, as the home screen does. */
	protected MainActivity startMain() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ll.timerdiary");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		idle();
		return main;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Stores an entry on a given yyyy-MM-dd date, as insertValues does for today. */
	protected static void insertEntryOn(String date, String text) {
		DiaryApplication.db.getWritableDatabase(null).execSQL(
				"insert into timerdiary(_date,_content,_hasPic,_hasVideo) values (?,?,0,0)",
				new Object[] { date, text });
		CompareableTime time = new CompareableTime();
		time.parse3339(date);
		DiaryApplication.db.insertSomeDay(time);
	}

	/** The row the list shows for a position, bound by the list's own adapter. */
	protected static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}
}
