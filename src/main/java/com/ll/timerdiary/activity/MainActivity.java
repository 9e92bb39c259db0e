/*
 * Hosts the diary's three screens as fragments declared in the layout, switched from a left
 * sliding menu, plus a radial menu for creating comment, picture and video entries. onCreate first
 * sends the user to the pattern-lock screen when a pattern is stored and not yet unlocked. It then
 * builds the sliding menu, which must exist before initViews looks up its rows. Every creation
 * flow uses startActivityForResult. onActivityResult turns picker, camera and recorder results
 * into a CreatePicActivity or CreateVideoActivity launch and forwards every result to the first
 * fragment.
 */
package com.ll.timerdiary.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.capricorn.RayMenu;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.ll.timerdiary.R;
import com.ll.timerdiary.application.Constant;
import com.ll.timerdiary.application.DiaryApplication;
import com.ll.timerdiary.patternlock.PatternLockActivity;
import com.yixia.camera.demo.ui.record.MediaRecorderActivity;

import java.io.File;

public class MainActivity extends FragmentActivity {

	private final static int RESULT_CODE_VIDEO_CREATED = 100;

	/**
	 * onActivityResult uses these to tell which flow finished. REQUEST_CODE_CREATE_CONTENT is
	 * shared by all three entry-creation screens.
	 */
	protected static final int REQUEST_CODE_CREATE_CONTENT = 1;
	protected static final int REQUEST_CODE_PICK_IMAGE = 2;
	protected static final int REQUEST_CODE_CAPTURE_CAMERA = 3;
	protected static final int REQUEST_CODE_RECORD_VIDEO = 4;

	private SlidingMenu menu;
	private RelativeLayout rl_today;
	private RelativeLayout rl_time;
	private RelativeLayout rl_settings;
	/**
	 * Indices 0 to 2 match the rl_today, rl_time and rl_settings rows; changeFragment depends on
	 * that order.
	 */
	private Fragment[] fragments;

	private RayMenu rayMenu = null;
	/**
	 * Set just before the camera intent starts and read back in onActivityResult, which has to
	 * know where the photo was written.
	 */
	private String capturePath = null;

	protected static final String ROOT_DIR = DiaryApplication.ROOT_DIR;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		setPattern();
		initSliding();
		initFragment();
		initViews();
		initMenu();

	}

	/**
	 * if the app has code,the user will be required type the code before they
	 * use the app,which make sure they won't to see the private informations
	 */
	private void setPattern() {
		boolean isFirstUse = DiaryApplication.isFirstUse;
		boolean isSetPwd = getSharedPreferences("DiaryApp", Context.MODE_PRIVATE).contains(
				"PATTERN_KEY");
		boolean hasBeenUnlock = Constant.hasBeenUnlock;
		// Unlocking is demanded only when this is not the first use, a PATTERN_KEY entry exists in
		// the DiaryApp preferences, and Constant.hasBeenUnlock is still false.
		if (!isFirstUse && isSetPwd && !hasBeenUnlock) {
			Intent intent = new Intent();
			intent.setClass(MainActivity.this, PatternLockActivity.class);
			intent.putExtra("LAUNCH_MODE", PatternLockActivity.LAUNCH_MODE_UNLOCK);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			// finish only schedules closing, so the remaining setup calls in onCreate still run on
			// this instance.
			finish();
		}
	}

	private void initSliding() {
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		menu.setMenu(R.layout.layout_left_sliding);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setFadeDegree(0.35f);
		// When the menu is open, the content stays visible for a third of the screen width; on a
		// 1080-pixel-wide display the offset is 360.
		menu.setBehindOffset(getWindowManager().getDefaultDisplay().getWidth() / 3);
		menu.setShadowWidth(100);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
	}

	private void initFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragments = new Fragment[3];
		fragments[0] = fragmentManager.findFragmentById(R.id.fragment1);
		fragments[1] = fragmentManager.findFragmentById(R.id.fragment2);
		fragments[2] = fragmentManager.findFragmentById(R.id.fragment3);
		// All three are hidden and then index 0 is shown, so only the fragment reached from
		// rl_today is visible at start.
		fragmentManager.beginTransaction().hide(fragments[0])
				.hide(fragments[1]).hide(fragments[2]).show(fragments[0])
				.commit();
	}

	private void initViews() {
		rl_today = (RelativeLayout) menu.getMenu().findViewById(R.id.rl_today);
		rl_time = (RelativeLayout) menu.getMenu().findViewById(R.id.rl_time);
		rl_settings = (RelativeLayout) menu.getMenu().findViewById(
				R.id.rl_setting);
		rl_today.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				changeFragment(0);
				menu.toggle();
			}
		});
		rl_time.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				changeFragment(1);
				menu.toggle();
			}
		});
		rl_settings.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				changeFragment(2);
				menu.toggle();
			}
		});
	}

	private void initMenu() {

		rayMenu = (RayMenu) findViewById(R.id.menu);
		ImageView createComment = new ImageView(getApplicationContext());
		ImageView createPic = new ImageView(getApplicationContext());
		ImageView createVideo = new ImageView(getApplicationContext());
		createComment.setImageResource(R.drawable.ic_comment);
		createPic.setImageResource(R.drawable.ic_pic);
		createVideo.setImageResource(R.drawable.ic_video);

		rayMenu.addItem(createComment, new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),
						CreateCommentActivity.class);
				startActivityForResult(intent, REQUEST_CODE_CREATE_CONTENT);
			}
		});

		rayMenu.addItem(createPic, new View.OnClickListener() {

			public void onClick(View v) {
				startCreatePicActivity();
			}
		});

		rayMenu.addItem(createVideo, new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("ROOT_DIR", ROOT_DIR);
				intent.setClass(getApplicationContext(),
						MediaRecorderActivity.class);
				startActivityForResult(intent, REQUEST_CODE_RECORD_VIDEO);

			}
		});
	}

	/**
	 * Hides all three fragments and shows the chosen one. The creation menu is visible only with
	 * fragment 0, and any other id leaves the screen unchanged.
	 */
	private void changeFragment(int fragmentID) {
		switch (fragmentID) {
		case 0:
			getSupportFragmentManager().beginTransaction()
					.hide(fragments[0]).hide(fragments[1]).hide(fragments[2])
					.show(fragments[0]).commit();
			rayMenu.setVisibility(View.VISIBLE);
			break;
		case 1:
			getSupportFragmentManager().beginTransaction()
					.hide(fragments[0]).hide(fragments[1]).hide(fragments[2])
					.show(fragments[1]).commit();
			rayMenu.setVisibility(View.GONE);
			break;
		case 2:
			getSupportFragmentManager().beginTransaction()
					.hide(fragments[0]).hide(fragments[1]).hide(fragments[2])
					.show(fragments[2]).commit();
			rayMenu.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	private void startCreatePicActivity() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String[] items = { "拍照上传", "从相册选择照片" };
		builder.setItems(items, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// Index 0 starts the camera and index 1 the gallery picker, in the order of the
				// two dialog items.
				if (which == 0) {
					getImageFromCamera();

				} else if (which == 1) {
					Intent intent_pic = new Intent(Intent.ACTION_PICK);
					intent_pic.setType("image/*");
					startActivityForResult(intent_pic, REQUEST_CODE_PICK_IMAGE);
				}
			}
		});
		builder.create();
		builder.show();
	}

	/** 通过相机拍照获取图片 **/
	protected void getImageFromCamera() {
		// Without mounted external storage no capture is attempted, and a toast is shown instead.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			Intent getImageByCamera = new Intent(
					"android.media.action.IMAGE_CAPTURE");

			String out_file_path = ROOT_DIR + "/TimerDiary/DISC/";
			File dir = new File(out_file_path);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			// The file name is the current time in milliseconds, giving
			// ROOT_DIR/TimerDiary/DISC/<millis>.jpg. The directory is created first so the camera
			// has somewhere to write.
			capturePath = ROOT_DIR + "/TimerDiary/DISC/"
					+ System.currentTimeMillis() + ".jpg";

			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(capturePath)));
			getImageByCamera.putExtra("android.intent.extra.videoQuality", 1);
			startActivityForResult(getImageByCamera,
					REQUEST_CODE_CAPTURE_CAMERA);
		} else {
			Toast.makeText(getApplicationContext(), "请确认已经插入SD卡",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result, including those handled below, is also passed to fragment 0 with its
		// request and result codes.
		fragments[0].onActivityResult(requestCode, resultCode, data);

		// A picker, camera or recorder result is not an entry yet. Each one opens the matching
		// creation screen under REQUEST_CODE_CREATE_CONTENT, and that screen's own result later
		// reaches fragment 0 through the forward above.
		if (requestCode == REQUEST_CODE_PICK_IMAGE
				&& resultCode == Activity.RESULT_OK) {
			Uri uri = data.getData();
			Intent intent = new Intent();
			intent.setClass(this, CreatePicActivity.class);
			intent.setData(uri);
			startActivityForResult(intent, REQUEST_CODE_CREATE_CONTENT);

		} else if (requestCode == REQUEST_CODE_CAPTURE_CAMERA
				&& resultCode == Activity.RESULT_OK) {
			// The camera was told to write to capturePath, so the URI is rebuilt from that path
			// rather than read from data.
			Uri uri = Uri.fromFile(new File(capturePath));
			Intent intent = new Intent();
			intent.setClass(this, CreatePicActivity.class);
			intent.setData(uri);
			startActivityForResult(intent, REQUEST_CODE_CREATE_CONTENT);
		} else if (resultCode == Activity.RESULT_OK
				&& requestCode == REQUEST_CODE_RECORD_VIDEO) {
			// The recorder returns both paths as extras, and they are passed on unchanged to
			// CreateVideoActivity.
			String videoPath = data.getStringExtra("videoPath");
			String coverPath = data.getStringExtra("coverPath");
			Intent intent = new Intent();
			intent.setClass(this, CreateVideoActivity.class);
			intent.putExtra("videoPath", videoPath);
			intent.putExtra("coverPath", coverPath);
			startActivityForResult(intent, REQUEST_CODE_CREATE_CONTENT);

		}
	}

}
