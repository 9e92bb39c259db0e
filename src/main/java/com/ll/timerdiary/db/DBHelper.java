/*
 * Stores diary entries in an SQLCipher database with two tables: timerdiary holds each entry, with
 * date and time defaulted by SQLite to local now, and diarydate lists the days that have entries.
 * Adding an entry also adds its date to diarydate if absent, and deleting a day's last entry
 * removes that date. Every access opens the database with getKey(), which reuses or creates a key
 * kept in preferences. Rows become DiaryEvent objects by column position. Any version change drops
 * both tables and recreates them, discarding all data.
 */
package com.ll.timerdiary.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.telephony.TelephonyManager;

import com.andexert.calendarlistview.library.CompareableTime;
import com.ll.timerdiary.application.Constant;
import com.ll.timerdiary.bean.DiaryEvent;

import java.util.ArrayList;
import java.util.UUID;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * 
 * 数据库操作类
 * <br/>操作数据表
 *
 */
public class DBHelper extends SQLiteOpenHelper {
	//以下为数据表
	public static String NAME = "timerdiary";
	/**
	 * Column order is relied on by index elsewhere: 0 _id, 1 _date, 2 _time, 3 _content, 4
	 * _hasPic, 5 _picDir, 6 _hasVideo, 7 _videoDir. Inserting or reordering columns breaks
	 * parseCursor2Array and deleteValue.
	 */
	public static String CREATE_TABLE_MAIN = 
				"create table if not exists timerdiary("
				+ "_id integer primary key autoincrement,"
				+ "_date date default(date('now','localtime')),"
				+ "_time time default(time('now','localtime')),"
				+ "_content text,"
				+ "_hasPic int default '0',"
				+ "_picDir text,"
				+ "_hasVideo int defalut '0',"
				+ "_videoDir text);";
	/**
	 * _date has no unique constraint; duplicates are avoided only by the existence checks in
	 * insertToday and insertSomeDay.
	 */
	public static String CREATE_TABLE_DATE = 
			"create table if not exists diarydate("
			+"_id integer primary key autoincrement,"
			+"_date date default(date('now','localtime')))";
	public static String DELETE_TABLE_MAIN = "drop table if exists timerdiary";
	public static String DELETE_TABLE_DATE = "drop table if exists diarydate";
	//用于更新版本
	public static int VERSION = 4;
	
	
	/**
	 * Used by getKey to reach preferences and the database file path.
	 */
	private Context context;
	
	//create the database by this
	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		//创建数据表给sqlite
		db.execSQL(CREATE_TABLE_MAIN);
		db.execSQL(CREATE_TABLE_DATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(DELETE_TABLE_MAIN);
		db.execSQL(DELETE_TABLE_DATE);
		onCreate(db);
	}
	
	/**
	 * 插入日期表的今天，只有今天的日期手动插入，其他日期通过插入事件时自动生成
	 */
	public void insertToday(){
		// Checks that today exists before inserting, so repeated calls leave a single row.
		Cursor cursor = getReadableDatabase(getKey()).rawQuery("select * from diarydate where _date == date('now','localtime')", null);
		if(cursor != null && cursor.moveToFirst()){
			
		}else{
			getWritableDatabase(getKey()).execSQL("insert into diarydate (_date) values (date('now','localtime'))");
		}
		cursor.close();
	}
	
	/**
	 * 插入历史记录时，需要将当前的日期插入数据表
	 */
	public void insertSomeDay(CompareableTime time){
		//得到日期
		String day = time.format3339(true);
		//查询该日期是否存在数据表中
		Cursor cursor = getReadableDatabase(getKey()).rawQuery("select * from diarydate where _date=='" + day+"'", null);
		// A match needs the format3339(true) text to equal the stored _date text exactly; any
		// other form inserts a second row for the same day.
		if(cursor != null && cursor.moveToFirst()){
			
		}else{
			getWritableDatabase(getKey()).execSQL("insert into diarydate (_date) values (?);",new Object[]{day});
		}
		cursor.close();
	}
	
	/**
	 * 手动插入事件
	 */
	public void insertValues(String comment, boolean hasPic, String picDir,	boolean hasVideo, String videoDir) {
		SQLiteDatabase db = getWritableDatabase(getKey());
		int flagPic;
		if (hasPic) {
			flagPic = 1;
		} else {
			flagPic = 0;
		}
		int flagVideo;
		if (hasVideo) {
			flagVideo = 1;
		} else {
			flagVideo = 0;
		}
		// _date and _time are left to their column defaults, so an entry always takes the moment
		// of insertion; flags are stored as 1 or 0.
		db.execSQL("insert into timerdiary(_content,_hasPic,_picDir,_hasVideo,_videoDir) values (?,?,?,?,?);", new Object[] { comment, flagPic, picDir, flagVideo, videoDir });
		CompareableTime time = new CompareableTime();
		time.setToNow();
		insertSomeDay(time);
	}
	
	/**
	 * 获取历史日记的日期
	 */
	public ArrayList<CompareableTime> getDates() {
		ArrayList<CompareableTime> list = new ArrayList<CompareableTime>();
		Cursor cursor = getReadableDatabase(getKey()).rawQuery("select * from diarydate",null);
		// Reads _date from index 1 and parses each row. There is no ORDER BY, so the dates come
		// back in whatever order SQLite returns.
		while (cursor.moveToNext()) {
			String date = cursor.getString(1);
			CompareableTime day = new CompareableTime();
			day.parse3339(date);
			list.add(day);
		}
		cursor.close();
		return list;
	}
	
	/**
	 * 获取今天的事件
	 */
	public ArrayList<DiaryEvent> getEventsToday() {
		// Both sides are date text, so this matches entries whose stored date equals SQLite's
		// local date for today.
		Cursor cursor = getReadableDatabase(getKey()).rawQuery("select * from timerdiary where _date == date('now','localtime')", null);
		ArrayList<DiaryEvent> eventList = parseCursor2Array(cursor);
		cursor.close();
		return eventList;
	}
	
	/**
	 * 获取历史日期的事件
	 */
	public ArrayList<DiaryEvent> getEventsOtherDay(String date) {
		Cursor cursor = getReadableDatabase(getKey()).rawQuery("select * from timerdiary where _date == ?", new String[] { date });
		ArrayList<DiaryEvent> eventList = parseCursor2Array(cursor);
		cursor.close();
		return eventList;
	}
	
	/**
	 * 查询今天的事件
	 */
	public ArrayList<DiaryEvent> queryEventsToday(String key) {
		// The key is wrapped in % for a substring match. Under SQLite's LIKE, % and _ inside the
		// key act as wildcards, and ASCII letters match regardless of case.
		Cursor cursor = getReadableDatabase(getKey()).rawQuery("select * from timerdiary where _date == date('now','localtime')" + " and " + "_content like ?", new String[] { "%" + key + "%" });
		ArrayList<DiaryEvent> eventList = parseCursor2Array(cursor);
		cursor.close();
		return eventList;
	}

	/**
	 * 查询历史日期的事件
	 */
	public ArrayList<DiaryEvent> queryEventsOtherDay(String key,
			String date) {
		Cursor cursor = getReadableDatabase(getKey()).rawQuery("select * from timerdiary where _content like ?" + " and " + "_date == ?", new String[] { "%" + key + "%", date });
		ArrayList<DiaryEvent> eventList = parseCursor2Array(cursor);
		cursor.close();
		return eventList;
	}

	/**
	 * 查询所有日期的事件
	 */
	public ArrayList<DiaryEvent> queryEvents(String key) {
		Cursor cursor = getReadableDatabase(getKey()).rawQuery("select * from timerdiary where _content like ?", new String[] { "%" + key + "%" });
		ArrayList<DiaryEvent> eventList = parseCursor2Array(cursor);
		cursor.close();
		return eventList;
	}
	
	/**
	 * 将当前日期从日期表删除
	 */
	public void deleteToday() {
		// Removes only today's date row; today's entries stay in timerdiary.
		getWritableDatabase(getKey()).execSQL("delete from diarydate where _date = date('now','localtime')");
	}

	/**
	 * 根据事件id删除数据表的事件，该日期再没有事件时将它从日期表删除
	 */
	public void deleteValue(int id) {
		// The row is fetched before the delete so its date at index 1 is still known. If no entry
		// is left on that date, the date row goes too. An unknown id changes nothing.
		SQLiteDatabase db = getWritableDatabase(getKey());
		Cursor cursor = getReadableDatabase(getKey()).rawQuery("select * from timerdiary where _id =" + id, null);
		if (cursor != null && cursor.moveToFirst()) {
			db.execSQL("delete from timerdiary where _id =" + id);
			String date = cursor.getString(1);
			Cursor mCursor = getReadableDatabase(getKey()).rawQuery("select * from timerdiary where _date='" + date + "'", null);
			if(mCursor != null && !mCursor.moveToFirst()){
				db.execSQL("delete from diarydate where _date = ?", new Object[] { date });
			}
			mCursor.close();
		}
		cursor.close();
	}
	
	/**
	 * 将查询完的Cursor转换为Array
	 */
	private ArrayList<DiaryEvent> parseCursor2Array(Cursor cursor){
		ArrayList<DiaryEvent> list = new ArrayList<DiaryEvent>();
		// A flag counts as true only when it equals 1; 0, NULL (read as 0) or any other value
		// gives false.
		while (cursor.moveToNext()) {
			int id = cursor.getInt(0);
			String time = cursor.getString(2);
			String comment = cursor.getString(3);
			int hasPic = cursor.getInt(4);
			int hasVideo = cursor.getInt(6);
			String picDir = cursor.getString(5);
			String videoDir = cursor.getString(7);
			boolean isHasPic = false, isHasVideo = false;
			if (hasPic == 1) {
				isHasPic = true;
			}
			if(hasVideo==1){
				isHasVideo = true;
			}
			DiaryEvent event = new DiaryEvent(id, time, comment, isHasPic, picDir, isHasVideo, videoDir);
			list.add(event);
		}
		return list;
	}
	
	//数据库的密钥：新建数据库时随机生成，保存在私有的SharedPreferences中；已有的数据库沿用设备ID
	private String getKey() {
		SharedPreferences pref = context.getSharedPreferences(Constant.PREFERENCES_NAME, Context.MODE_PRIVATE);
		String key = pref.getString("DB_KEY", null);
		// When no key is stored yet, the choice depends on whether the database file exists: the
		// device id from TelephonyManager if it does, otherwise a random UUID.
		if (key == null) {
			if (context.getDatabasePath(getDatabaseName()).exists()) {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				key = tm.getDeviceId();
			} else {
				key = UUID.randomUUID().toString();
			}
			// Committed synchronously, so every later open in this install uses the same key and
			// skips this branch.
			pref.edit().putString("DB_KEY", key).commit();
		}
		return key;
	}
}
