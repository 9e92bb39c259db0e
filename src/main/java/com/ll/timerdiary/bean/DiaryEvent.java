/*
 * Holds one diary row as DBHelper.parseCursor2Array builds it: row id, time-of-day text, comment,
 * picture and video flags, and their paths. The only constructor assigns every field, so the field
 * initialisers never survive, and comment is null whenever null is passed. The constructor takes
 * hasPic and picDir before hasVideo and videoDir, which differs from the field order.
 */
package com.ll.timerdiary.bean;

public class DiaryEvent {
	private int id;
	private String time;
	private String comment = "";
	private boolean hasPic = false;
	private boolean hasVideo = false;
	private String picDir = null;
	private String videoDir = null;

	public DiaryEvent(int id, String time, String comment, boolean hasPic,
			String picDir, boolean hasVideo, String videoDir) {
		this.id = id;
		this.time = time;
		this.comment = comment;
		this.hasPic = hasPic;
		this.picDir = picDir;
		this.hasVideo = hasVideo;
		this.videoDir = videoDir;
	}

	public String getComment() {
		return comment;
	}

	public int getId() {
		return id;
	}

	public String getPicDir() {
		return picDir;
	}

	public String getTime() {
		return time;
	}

	public String getVideoDir() {
		return videoDir;
	}

	public boolean isHasPic() {
		return hasPic;
	}

	public boolean isHasVideo() {
		return hasVideo;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setHasPic(boolean hasPic) {
		this.hasPic = hasPic;
	}

	public void setHasVideo(boolean hasVideo) {
		this.hasVideo = hasVideo;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPicDir(String picDir) {
		this.picDir = picDir;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setVideoDir(String videoDir) {
		this.videoDir = videoDir;
	}
}
