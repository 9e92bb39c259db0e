package com.ll.timerdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.ll.timerdiary.activity.MainActivity;
import com.ll.timerdiary.application.DiaryApplication;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1; also the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends DiaryTestCase {

	@Test
	public void firstStartShowsTodayWithItsListAndRayMenu() throws Exception {
		MainActivity main = startMain();

		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment1).isVisible());
		assertFalse(main.getSupportFragmentManager().findFragmentById(R.id.fragment2).isVisible());
		assertFalse(main.getSupportFragmentManager().findFragmentById(R.id.fragment3).isVisible());
		assertTrue(main.findViewById(R.id.list_today) instanceof ListView);
		assertTrue(main.findViewById(R.id.search).isShown());
		assertTrue(main.findViewById(R.id.menu).isShown());

		Context app = RuntimeEnvironment.getApplication();
		assertEquals(StorageUtils.getCacheDirectory(app).getCanonicalPath(), DiaryApplication.ROOT_DIR);
		assertTrue(new File(DiaryApplication.ROOT_DIR, "TimerDiary/DISC").isDirectory());
		assertTrue(DiaryApplication.isFirstUse);
		assertFalse(app.getSharedPreferences("DiaryApp", 0).getBoolean("FIRST_USE", true));
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_today).getVisibility());
	}
}
