/*
 * Tests the pattern lock and the background choice reached from settings. draw turns node numbers
 * into a touch stroke at the same cell centres PatternLockView computes. awaitStarted polls for
 * the activity the lock screen starts, since that start follows a timer. The lock tests store a
 * pattern, rerun the application's onCreate, and expect a wrong pattern to leave the lock showing
 * and the stored one to open MainActivity. The background test picks a grid cell, then checks the
 * stored id and each screen's background.
 */
package com.ll.timerdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ll.timerdiary.activity.MainActivity;
import com.ll.timerdiary.activity.SetBackGroundActivity;
import com.ll.timerdiary.activity.ViewLastDayActivity;
import com.ll.timerdiary.application.Constant;
import com.ll.timerdiary.patternlock.PatternLockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The pattern lock and the background, from the Settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends DiaryTestCase {

	@Test
	public void drawnPatternIsStoredAndMainReturns() throws Exception {
		MainActivity main = startMain();
		main.findViewById(R.id.set_pattern).performClick();
		Intent set = shadowOf(main).getNextStartedActivity();
		// Settings opens the lock in set mode, passed as the LAUNCH_MODE extra.
		assertEquals(PatternLockActivity.LAUNCH_MODE_SET_PATTERN, set.getIntExtra("LAUNCH_MODE", 0));
		Activity lock = Robolectric.buildActivity(PatternLockActivity.class, set).setup().get();

		draw(lock, 0, 1, 2, 5, 8);
		// Only that something non-empty was saved under PATTERN_KEY is checked, not its form.
		assertTrue(prefs("DiaryApp").getString("PATTERN_KEY", "").length() > 0);
		assertEquals("手势锁保存成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(), awaitStarted(lock).getComponent().getClassName());
	}

	@Test
	public void laterStartIsLockedUntilTheStoredPatternIsDrawn() throws Exception {
		Activity set = Robolectric.buildActivity(PatternLockActivity.class,
				new Intent().putExtra("LAUNCH_MODE", PatternLockActivity.LAUNCH_MODE_SET_PATTERN)).setup().get();
		draw(set, 0, 1, 2, 5, 8);
		awaitStarted(set);
		// Clearing the unlocked flag and rerunning the application's onCreate makes the next start
		// act like a fresh launch with a stored pattern.
		Constant.hasBeenUnlock = false;
		RuntimeEnvironment.getApplication().onCreate();

		MainActivity main = startMain();
		// With a pattern stored, MainActivity finishes at once and starts the lock in unlock mode.
		assertTrue(main.isFinishing());
		Intent unlock = shadowOf(main).getNextStartedActivity();
		assertEquals(PatternLockActivity.LAUNCH_MODE_UNLOCK, unlock.getIntExtra("LAUNCH_MODE", 0));
		Activity lock = Robolectric.buildActivity(PatternLockActivity.class, unlock).setup().get();
		assertEquals("请输入手势密码", ((TextView) lock.findViewById(R.id.hint)).getText().toString());

		draw(lock, 0, 3, 6, 7, 8);
		// A wrong pattern starts nothing within the one-second wait, and the lock screen stays
		// open.
		assertNull(awaitStarted(lock));
		assertFalse(lock.isFinishing());
		draw(lock, 0, 1, 2, 5, 8);
		assertEquals(MainActivity.class.getName(), awaitStarted(lock).getComponent().getClassName());
		assertTrue(Constant.hasBeenUnlock);
	}

	@Test
	public void closedLockScreenStopsItsTimer() throws Exception {
		// java.util.Timer names its threads with the "Timer-" prefix, so counting them shows the
		// lock screen adds exactly one and removes it on destroy.
		int timers = timerThreads();
		ActivityController<PatternLockActivity> lock = Robolectric.buildActivity(PatternLockActivity.class).setup();
		assertEquals(timers + 1, timerThreads());
		lock.pause().stop().destroy();
		// The thread can end shortly after it is cancelled, so the test waits up to 20 times 50
		// ms.
		for (int i = 0; i < 20 && timerThreads() > timers; i++) {
			Thread.sleep(50);
		}
		assertEquals(timers, timerThreads());
	}

	@Test
	public void chosenBackgroundIsStoredAndShown() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		main.findViewById(R.id.set_background).performClick();
		Intent choose = shadowOf(main).getNextStartedActivity();
		// Pausing main before the chooser runs lets the later resume reapply the stored
		// background.
		controller.pause();
		Activity backgrounds = Robolectric.buildActivity(SetBackGroundActivity.class, choose).setup().get();
		GridView grid = (GridView) backgrounds.findViewById(R.id.backgrounds);
		assertEquals(11, grid.getAdapter().getCount());

		// Position 3 picks bg3, whose resource id is stored under "background" in the TimerDiary
		// prefs.
		grid.performItemClick(null, 3, 3);
		assertEquals(R.drawable.bg3, prefs("TimerDiary").getInt("background", 0));
		assertEquals("背景更换成功", ShadowToast.getTextOfLatestToast());
		assertTrue(backgrounds.isFinishing());
		controller.resume();

		Object bg3 = main.getResources().getDrawable(R.drawable.bg3).getConstantState();
		// After resume, the Today and Settings layouts and a newly opened past day all show bg3.
		assertEquals(bg3, main.findViewById(R.id.layout_today).getBackground().getConstantState());
		assertEquals(bg3, main.findViewById(R.id.layout_setting).getBackground().getConstantState());
		Activity day = Robolectric.buildActivity(ViewLastDayActivity.class,
				new Intent().putExtra("date", "2025-05-06")).setup().get();
		assertEquals(bg3, day.findViewById(R.id.layout_lastday).getBackground().getConstantState());
	}

	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	private static int timerThreads() {
		int count = 0;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().startsWith("Timer-")) {
				count++;
			}
		}
		return count;
	}

	/** Draws through the given nodes of the 3x3 lock, numbered row by row from 0. */
	private static void draw(Activity lock, int... nodes) {
		View view = lock.findViewById(R.id.lock_view_dot);
		long t = SystemClock.uptimeMillis();
		// The loop runs one step past the last node. Step 0 is DOWN on the first node, and the
		// middle steps are MOVE. The extra step is UP on the last node again, so nodes 0, 1, 2
		// give DOWN 0, MOVE 1, MOVE 2, UP 2. Event times advance 1 ms per step.
		for (int i = 0; i <= nodes.length; i++) {
			int node = nodes[Math.min(i, nodes.length - 1)];
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == nodes.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action,
					(node % 3 + 0.5f) * view.getWidth() / 3, (node / 3 + 0.5f) * view.getHeight() / 3, 0));
		}
	}

	/** What the lock screen starts once its timer has seen the answer, or null within a second. */
	private static Intent awaitStarted(Activity lock) throws InterruptedException {
		// Polls 20 times at 50 ms, idling the main looper so work posted by the timer runs, and
		// returns the first intent started.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			idle();
			Intent started = shadowOf(lock).getNextStartedActivity();
			if (started != null) {
				return started;
			}
		}
		return null;
	}
}
