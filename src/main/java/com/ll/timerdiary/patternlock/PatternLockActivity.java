/*
 * Pattern lock screen with three modes chosen by the "LAUNCH_MODE" extra: set a new pattern,
 * confirm it, or unlock, which is the default. In set mode the drawn pattern's string is saved
 * under "PATTERN_KEY" in the "DiaryApp" preferences. In the other two modes it is compared with
 * the saved string. A saved or matching pattern sets the volatile flag isPatternCorrect. A Timer
 * polling every 100 ms on its own thread clears the flag and sends message 291 to the Handler,
 * which calls startMainActivity on the main thread. The timer is cancelled in onDestroy.
 */
package com.ll.timerdiary.patternlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.ll.timerdiary.R;
import com.ll.timerdiary.activity.MainActivity;
import com.ll.timerdiary.application.Constant;

import java.util.Timer;
import java.util.TimerTask;

public class PatternLockActivity extends Activity {

	public static final int LAUNCH_MODE_SET_PATTERN=1;
	public static final int LAUNCH_MODE_CONFIRM_PATTERN=2;
	public static final int LAUNCH_MODE_UNLOCK=3;
	/**
	 * Indexed by mode: 0 for set, 1 for confirm, 2 for unlock.
	 */
	protected static String[] hints = { "请输入新密码", "请再次输入新密码", "请输入手势密码" };
	
	
    PatternLockView lockView;
    TextView hint;
    Handler handler;
    /**
     * Volatile because the pattern callback writes it while the timer thread reads and clears it.
     */
    volatile boolean isPatternCorrect=false;
    int launchMode;
    Timer timer;
    
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pattern_lock);
		initView();
        initPattern();
    	handler=new Handler(){
    		@Override
    		public void handleMessage(Message msg) {
    			super.handleMessage(msg);
    			// Must match the code sent by the timer task below.
    			if(msg.what==291){
    				//在此启动activity
    				startMainActivity();
    			}
    		}
    		
    	};
    	timer=new Timer();
    	// Starts with no delay and runs every 100 ms. Clearing the flag after sending means each
    	// success posts one message.
    	timer.schedule(new TimerTask(){
    		@Override
			public void run() {
    			if(isPatternCorrect){
    				handler.sendEmptyMessage(291);
    				isPatternCorrect=false;
    			}
				
			}},0,100);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}
    
    
    /**
     * 初始化view
     */
    private void initView(){
    	hint=(TextView)findViewById(R.id.hint);
        lockView=(PatternLockView)findViewById(R.id.lock_view_dot);
    }
    
    /**
     * 设置手势密码
     */
    private void initPattern() {
    	launchMode=getIntent().getIntExtra("LAUNCH_MODE", LAUNCH_MODE_UNLOCK);
    	// Any other mode value leaves the hint text unchanged.
    	switch(launchMode){
    	case LAUNCH_MODE_SET_PATTERN:
    		hint.setText(hints[0]);
    		break;
    	case LAUNCH_MODE_CONFIRM_PATTERN:
    		hint.setText(hints[1]);
    		break;
    	case LAUNCH_MODE_UNLOCK:
    		hint.setText(hints[2]);
    		break;
    	}
        lockView.setCallBack(new PatternLockView.CallBack() {
            @Override
            public int onFinish(PatternLockView.Password password) {
            	SharedPreferences pref=getSharedPreferences("DiaryApp", Context.MODE_PRIVATE);
            	String savedKey;
                switch(launchMode) {
                case LAUNCH_MODE_SET_PATTERN:
					SharedPreferences.Editor editor=pref.edit();
					editor.remove("PATTERN_KEY");
					editor.putString("PATTERN_KEY", password.string);
					// commit writes the new key synchronously before the flag is raised below.
					editor.commit();
					Toast.makeText(getApplicationContext(), "手势锁保存成功！",Toast.LENGTH_LONG).show();
					// Saving always counts as success, so set mode also ends by opening
					// MainActivity.
					isPatternCorrect=true;
                    return 0;
                case LAUNCH_MODE_CONFIRM_PATTERN:
                	savedKey=pref.getString("PATTERN_KEY", "");
					if(password.string.equals(savedKey))
						/**
						 * 调用handler发送一个关闭Activity的消息
						 */
						isPatternCorrect=true;
					else
						return 2;
                	break;
                case LAUNCH_MODE_UNLOCK:
                	savedKey=pref.getString("PATTERN_KEY", "");
					if(password.string.equals(savedKey))
						isPatternCorrect=true;
					else
						return 2;
                	break;
                default:
                	return 0;
               }
            	return 1;
            }
        });
	}

	private void startMainActivity(){
		Intent intent=new Intent();
		intent.setClass(this, MainActivity.class);
		// Set before MainActivity starts, so the flag is already true when it is launched.
		Constant.hasBeenUnlock=true;
		//清除任务栈中已有的Activity
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PatternLockActivity.this.startActivity(intent);
		//切换窗口时的淡入淡出效果
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out); 
	    finish();
	}
	
}
