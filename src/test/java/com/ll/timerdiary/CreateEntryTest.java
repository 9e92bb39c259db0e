/*
 * Walks each RayMenu item from the main screen through its create activity and back. openItem
 * opens the menu and taps an item. The create activity is then built from the captured intent, and
 * its result is fed back to MainActivity with receiveResult. The test reads the database and the
 * first row of the Today list. Pictures pass through a chooser dialog to the gallery or camera,
 * and videos through the recorder. MediaScanner is registered as the media provider for the camera
 * path.
 */
package com.ll.timerdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.capricorn.RayMenu;
import com.ll.timerdiary.activity.CreateCommentActivity;
import com.ll.timerdiary.activity.CreatePicActivity;
import com.ll.timerdiary.activity.CreateVideoActivity;
import com.ll.timerdiary.activity.MainActivity;
import com.ll.timerdiary.application.DiaryApplication;
import com.ll.timerdiary.bean.DiaryEvent;
import com.yixia.camera.demo.ui.record.MediaRecorderActivity;
import com.yixia.camera.demo.ui.record.VideoPlayerActivity;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The RayMenu's items, their create screens and what the Today list shows. */
@RunWith(RobolectricTestRunner.class)
public class CreateEntryTest extends DiaryTestCase {

	@Test
	public void textEntryIsListedWithItsTimeAndCancelStoresNothing() {
		MainActivity main = startMain();
		// Item 0 is the text entry.
		IntentForResult create = openItem(main, 0);
		assertEquals(CreateCommentActivity.class.getName(), create.intent.getComponent().getClassName());
		Activity comment = Robolectric.buildActivity(CreateCommentActivity.class, create.intent).setup().get();
		comment.findViewById(R.id.bt_cancel).performClick();
		assertTrue(comment.isFinishing());
		// Cancel finishes the screen and stores nothing for today.
		assertEquals(0, DiaryApplication.db.getEventsToday().size());

		// A fresh menu tap opens a second create screen, this time confirmed with text.
		comment = Robolectric.buildActivity(CreateCommentActivity.class, openItem(main, 0).intent).setup().get();
		((EditText) comment.findViewById(R.id.comment)).setText("a quiet day");
		comment.findViewById(R.id.bt_ok).performClick();
		shadowOf(main).receiveResult(create.intent, shadowOf(comment).getResultCode(), null);

		View row = row((ListView) main.findViewById(R.id.list_today), 0);
		assertEquals("a quiet day", text(row, R.id.txt_content));
		// The time column shows hours and minutes, two digits each.
		assertTrue(text(row, R.id.txt_time).matches("\\d\\d:\\d\\d"));
		// A text-only entry hides the picture view.
		assertEquals(View.GONE, row.findViewById(R.id.image_main).getVisibility());
	}

	@Test
	public void emptyTextStoresAnEntryWithItsTextRowHidden() {
		MainActivity main = startMain();
		IntentForResult create = openItem(main, 0);
		Activity comment = Robolectric.buildActivity(CreateCommentActivity.class, create.intent).setup().get();
		// Confirming with no text still stores an entry; its row then hides the text view.
		comment.findViewById(R.id.bt_ok).performClick();
		shadowOf(main).receiveResult(create.intent, shadowOf(comment).getResultCode(), null);

		View row = row((ListView) main.findViewById(R.id.list_today), 0);
		assertEquals(View.GONE, row.findViewById(R.id.txt_content).getVisibility());
	}

	@Test
	public void pickedPictureIsStoredAndListedWithItsImage() {
		MainActivity main = startMain();
		openItem(main, 1);
		// Item 1 opens a dialog where choice 1 picks from the gallery and choice 0 uses the
		// camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The picked content URI becomes CreatePicActivity's data and is what gets stored as the
		// picture path.
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

		IntentForResult create = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(picked, create.intent.getData());
		Activity pic = Robolectric.buildActivity(CreatePicActivity.class, create.intent).setup().get();
		pic.findViewById(R.id.ok).performClick();
		shadowOf(main).receiveResult(create.intent, shadowOf(pic).getResultCode(), null);

		DiaryEvent event = DiaryApplication.db.getEventsToday().get(0);
		assertTrue(event.isHasPic());
		assertEquals(picked.toString(), event.getPicDir());
		View row = row((ListView) main.findViewById(R.id.list_today), 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.image_main).getVisibility());
	}

	@Test
	public void cameraWantsMountedStorageAndWritesUnderDisc() {
		MainActivity main = startMain();
		// With storage removed, the camera choice only shows a toast and starts nothing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		openItem(main, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("请确认已经插入SD卡", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(main).getNextStartedActivityForResult());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registered under the media authority so the provider call for the file output URI gets
		// an answer.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		openItem(main, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		String path = ((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		// The photo is named by digits under TimerDiary/DISC, and its folder must exist before the
		// camera runs.
		assertTrue(path.matches(".*/TimerDiary/DISC/\\d+\\.jpg"));
		assertTrue(new File(path).getParentFile().isDirectory());
		// The capture result has no data, so the main screen must reuse the output path it chose.
		// The next create intent carries that path.
		shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null);
		Intent create = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(CreatePicActivity.class.getName(), create.getComponent().getClassName());
		assertEquals(path, create.getData().getPath());
	}

	/** The device's media scanner, which Android asks about a file:// camera output: it keeps the URI. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return scanned;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void recordedVideoIsStoredWithCoverAndPlays() throws Exception {
		MainActivity main = startMain();
		// Item 2 starts the recorder.
		IntentForResult record = openItem(main, 2);
		Activity recorder = Robolectric.buildActivity(MediaRecorderActivity.class, record.intent).setup().get();
		((ViewGroup) recorder.findViewById(android.R.id.content)).getChildAt(0).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
		Intent recorded = shadowOf(recorder).getResultIntent();
		String videoPath = recorded.getStringExtra("videoPath");
		String coverPath = recorded.getStringExtra("coverPath");
		// The video lands under the ROOT_DIR extra the main screen passed, in TimerDiary/VIDEO.
		assertTrue(videoPath.startsWith(record.intent.getStringExtra("ROOT_DIR") + "/TimerDiary/VIDEO/"));
		assertTrue(new File(coverPath).exists());
		shadowOf(main).receiveResult(record.intent, Activity.RESULT_OK, recorded);

		IntentForResult create = shadowOf(main).getNextStartedActivityForResult();
		Activity video = Robolectric.buildActivity(CreateVideoActivity.class, create.intent).setup().get();
		// Tapping the video preview plays the recorded file.
		video.findViewById(R.id.video_display).performClick();
		Intent play = shadowOf(video).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(videoPath, play.getStringExtra("path"));
		video.findViewById(R.id.ok).performClick();
		shadowOf(main).receiveResult(create.intent, shadowOf(video).getResultCode(), null);

		ArrayList<DiaryEvent> events = DiaryApplication.db.getEventsToday();
		assertTrue(events.get(0).isHasVideo());
		// The cover path goes in the picture column and the video path in its own column.
		assertEquals(coverPath, events.get(0).getPicDir());
		assertEquals(videoPath, events.get(0).getVideoDir());
		View row = row((ListView) main.findViewById(R.id.list_today), 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.video_layout).getVisibility());
		ImageView cover = (ImageView) row.findViewById(R.id.video_main);
		Object placeholder = main.getResources().getDrawable(R.drawable.bg0).getConstantState();
		// The cover appears after the row is bound. The test polls up to 40 times at 50 ms each
		// (two seconds), idling the looper, until the image differs from the bg0 placeholder.
		for (int i = 0; i < 40 && placeholder.equals(cover.getDrawable().getConstantState()); i++) {
			Thread.sleep(50);
			idle();
		}
		assertNotEquals(placeholder, cover.getDrawable().getConstantState());
	}

	@Test
	public void cancelledVideoLeavesNoFilesAndNoEntry() {
		MainActivity main = startMain();
		IntentForResult record = openItem(main, 2);
		Activity recorder = Robolectric.buildActivity(MediaRecorderActivity.class, record.intent).setup().get();
		((ViewGroup) recorder.findViewById(android.R.id.content)).getChildAt(0).performClick();
		// Feeding the recorder's result back makes the main screen start CreateVideoActivity with
		// both paths, and the video file exists at this point.
		shadowOf(main).receiveResult(record.intent, Activity.RESULT_OK, shadowOf(recorder).getResultIntent());
		Intent create = shadowOf(main).getNextStartedActivityForResult().intent;
		assertTrue(new File(create.getStringExtra("videoPath")).exists());

		Activity video = Robolectric.buildActivity(CreateVideoActivity.class, create).setup().get();
		// Cancel deletes the video and its cover and stores no entry.
		video.findViewById(R.id.cancel).performClick();
		assertFalse(new File(create.getStringExtra("videoPath")).exists());
		assertFalse(new File(create.getStringExtra("coverPath")).exists());
		assertEquals(0, DiaryApplication.db.getEventsToday().size());
	}

	/** Opens the RayMenu with its "+" control and taps one of its items. */
	private static IntentForResult openItem(MainActivity main, int item) {
		RayMenu rayMenu = (RayMenu) main.findViewById(R.id.menu);
		// The RayMenu's last child is its "+" control. Items are shown only while the menu is open
		// and hide again once one is tapped.
		rayMenu.getChildAt(rayMenu.getChildCount() - 1).performClick();
		assertTrue(rayMenu.getChildAt(item).isShown());
		rayMenu.getChildAt(item).performClick();
		assertFalse(rayMenu.getChildAt(item).isShown());
		return shadowOf(main).getNextStartedActivityForResult();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
