/*
 * Settings screen with two entries: one opens PatternLockActivity to set a new pattern, the other
 * opens SetBackGroundActivity. The background is read from the "background" key of the
 * "TimerDiary" preferences on creation and on every resume, so returning from the picker shows the
 * new choice. initView must run before setOnClick and setBackGround, since both use the views it
 * finds.
 */
package com.ll.timerdiary.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ll.timerdiary.R;
import com.ll.timerdiary.activity.SetBackGroundActivity;
import com.ll.timerdiary.patternlock.PatternLockActivity;

public class FragmentSettings extends Fragment {
	

	TextView setPattern;
	TextView setBackground;
	LinearLayout layoutSetting;
	View rootView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_settings, null);
		initView();
		setOnClick();
		setBackGround();
		return rootView;
	}
	
	private void initView(){
		setPattern=(TextView)rootView.findViewById(R.id.set_pattern);
		setBackground=(TextView)rootView.findViewById(R.id.set_background);
		layoutSetting=(LinearLayout)rootView.findViewById(R.id.layout_setting);
	}
	
	private void setOnClick(){
		setPattern.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(getActivity(), PatternLockActivity.class);
				// PatternLockActivity reads this extra to choose its hint and to store the drawn
				// pattern instead of checking it. Without the extra it would start in unlock mode.
				intent.putExtra("LAUNCH_MODE", PatternLockActivity.LAUNCH_MODE_SET_PATTERN);
				startActivity(intent);
			}
			
		});
		
		setBackground.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(getActivity(), SetBackGroundActivity.class);
				startActivity(intent);
			}
			
		});
	}
	
	/**
	 * 重新设置背景
	 */
	private void setBackGround(){
		SharedPreferences sp=getActivity().getSharedPreferences("TimerDiary", Context.MODE_PRIVATE);
		// R.drawable.bg0 is used until a background has been saved.
		int back = sp.getInt("background", R.drawable.bg0);
		layoutSetting.setBackgroundResource(back);
	}
	@Override
	public void onResume() {
		super.onResume();
		setBackGround();
	}

}
