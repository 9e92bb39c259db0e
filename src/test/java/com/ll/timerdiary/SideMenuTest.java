/*
 * Drives the side menu with synthetic drags and row clicks. dragRight sends a horizontal drag
 * through the activity, and the menu should open only when the drag starts near the left edge.
 * Each menu row then shows one of the three fragments and closes the menu. The RayMenu is gone on
 * the calendar screen and back on Today.
 */
package com.ll.timerdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;

import com.ll.timerdiary.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The side menu. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest extends DiaryTestCase {

	@Test
	public void edgeDragOpensMenuWhoseRowsSwitchScreens() {
		MainActivity main = startMain();
		// The menu is the parent of its Today row.
		View menu = (View) main.findViewById(R.id.rl_today).getParent();
		assertFalse(menu.isShown());

		dragRight(main, 60);
		// A drag starting 60 px in counts as away from the edge, while one starting 5 px in opens
		// the menu.
		assertFalse("a drag away from the edge leaves the menu closed", menu.isShown());
		dragRight(main, 5);
		assertTrue(menu.isShown());

		main.findViewById(R.id.rl_time).performClick();
		idle();
		assertShown(main, R.id.fragment2);
		assertEquals(View.GONE, main.findViewById(R.id.menu).getVisibility());
		assertFalse(menu.isShown());

		dragRight(main, 5);
		main.findViewById(R.id.rl_setting).performClick();
		idle();
		assertShown(main, R.id.fragment3);

		dragRight(main, 5);
		main.findViewById(R.id.rl_today).performClick();
		idle();
		assertShown(main, R.id.fragment1);
		assertTrue(main.findViewById(R.id.menu).isShown());
	}

	private static void dragRight(MainActivity main, float fromX) {
		long t = SystemClock.uptimeMillis();
		float y = main.getWindow().getDecorView().getHeight() / 2f;
		// Moves 250 px right in three steps 10 ms apart, then lifts at the last point.
		float[] xs = { fromX, fromX + 40, fromX + 120, fromX + 250 };
		main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], y, 0));
		for (int i = 1; i < xs.length; i++) {
			main.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, xs[i], y, 0));
		}
		main.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, xs[3], y, 0));
	}

	private static void assertShown(MainActivity main, int fragmentId) {
		FragmentManager fragments = main.getSupportFragmentManager();
		for (int id : new int[] { R.id.fragment1, R.id.fragment2, R.id.fragment3 }) {
			// Only the given fragment is visible; the other two must be hidden.
			assertEquals(id == fragmentId, fragments.findFragmentById(id).isVisible());
		}
	}
}
