package com.ll.timerdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;

import com.ll.timerdiary.activity.MainActivity;
import com.ll.timerdiary.application.DiaryApplication;
import com.ll.timerdiary.bean.DiaryEvent;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start; also the README's start command. */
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

	@Test
	public void diaryOpensWithoutThePhoneStatePermission() {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		DiaryApplication.db.insertValues("kept", false, "", false, "");
		ListView list = (ListView) startMain().findViewById(R.id.list_today);
		assertEquals("kept", ((DiaryEvent) list.getAdapter().getItem(0)).getComment());
	}
}
