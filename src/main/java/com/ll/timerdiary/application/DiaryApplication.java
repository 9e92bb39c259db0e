/*
 * At startup, sets up the image loader, loads the SQLCipher libraries, opens the diary database
 * helper, creates the storage folders, points the video SDK at a folder under the same root, and
 * records whether this is the first launch. Order matters: initFiles sets ROOT_DIR before
 * initVCamera reads it. If getCanonicalPath throws, ROOT_DIR stays null and the video path becomes
 * "null/TimerDiary/VIDEO". db and ROOT_DIR are static and shared with the rest of the app, for
 * example the adapters' delete actions.
 */
package com.ll.timerdiary.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.ll.timerdiary.db.DBHelper;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.yixia.camera.VCamera;

import java.io.File;
import java.io.IOException;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 
 * APPLICATION类
 * <br/>可以设置全局变量
 * 
 */
public class DiaryApplication extends Application{
	
	protected final String FIRST_USE = "FIRST_USE";	//SharedPreference的标记是否第一次使用
	
	public static String ROOT_DIR;	//存储的位置
	
	public static DBHelper db;	//数据库操作,只操作日记
	
	public static boolean isFirstUse = false;	//SharedPreferences的判断是否第一次使用
	
    @Override
    public void onCreate() {
        super.onCreate();
  
        initImageLoader(getApplicationContext());
        
        initFiles();	//get STORAGE FOR THE FILE
        
        initVCamera();	//get VideoCached
        
        initSharedPreference();	//get first use or not
    }

    /**
     * FIRST_USE is missing on the first launch, so it reads as true and is then written false with
     * a synchronous commit; isFirstUse is true only during that one run.
     */
    private void initSharedPreference(){	//是否是第一次使用
    	SharedPreferences shared = getSharedPreferences(Constant.PREFERENCES_NAME, Context.MODE_PRIVATE);
    	boolean isFirstUser =  shared.getBoolean(FIRST_USE, true);
    	if(isFirstUser){
    		isFirstUse = true;
    		//如果第一次使用该应用则保存是否第一次的信息
    		SharedPreferences.Editor editor = shared.edit();
        	editor.putBoolean(FIRST_USE, false);
        	editor.commit();
    	}else{
    		isFirstUse = false;
    	}
    }
    
    private void initFiles(){
    	// The SQLCipher native libraries must be loaded before DBHelper opens any database.
    	SQLiteDatabase.loadLibs(getApplicationContext());
    	db = new DBHelper(getApplicationContext(), DBHelper.NAME + ".db3", null, DBHelper.VERSION);	//可以选择db3的名字
		try {
			ROOT_DIR = StorageUtils.getCacheDirectory(getApplicationContext()).getCanonicalPath();
			// These folders repeat Constant.BASE_FILE_PATH and SAVED_IMAGE_DIR_PATH under
			// ROOT_DIR; mkdirs on PIC_PATH would also create its parent.
			File BASE_PATH = new File(ROOT_DIR + "/TimerDiary/");
			File PIC_PATH = new File(ROOT_DIR + "/TimerDiary/DISC/");
			if (!BASE_PATH.exists()) {
				BASE_PATH.mkdirs();
			}
			if (!PIC_PATH.exists()) {
				PIC_PATH.mkdirs();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
    }
    
	/**
	 * Must run before any ImageLoader.displayImage call. Priority is NORM_PRIORITY - 2 = 3, the
	 * disk cache is 52,428,800 bytes, and LIFO loads the most recently requested images first.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		ImageLoader.getInstance().init(config.build());
	}
	
	private void initVCamera(){
		VCamera.setVideoCachePath(ROOT_DIR+ "/TimerDiary/VIDEO");
		// 开启log输出
		VCamera.setDebugMode(true);
		// 初始化拍摄SDK
		VCamera.initialize(this);
	}
}
