/*
 * Binds a list of diary entries to swipeable rows: generateView inflates an empty row, and
 * fillValues fills it from the entry at that position. fillValues shows or hides the text, picture
 * and video cover depending on what the entry holds, and sets paddings to match. It also wires a
 * play button that opens the video player and a delete action. Deleting removes the entry through
 * the database held in DiaryApplication.db, then from the list, then closes the swipe and
 * refreshes every row.
 */
package com.ll.timerdiary.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.ll.timerdiary.R;
import com.ll.timerdiary.application.Constant;
import com.ll.timerdiary.application.DiaryApplication;
import com.ll.timerdiary.bean.DiaryEvent;
import com.ll.timerdiary.utils.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yixia.camera.demo.ui.record.VideoPlayerActivity;

import java.util.ArrayList;

public class SwipeTodayAdapter extends BaseSwipeAdapter {

	/**
	 * The caller's list is kept by reference, so deletions made here also change the caller's
	 * list.
	 */
	protected ArrayList<DiaryEvent> list;
	protected LayoutInflater layoutInflater;
	protected Context mContext;
	private DisplayImageOptions options = Constant.options;

	public SwipeTodayAdapter(ArrayList<DiaryEvent> eventLists,
			LayoutInflater layoutInflater, Context mContext) {
		list = eventLists;
		this.layoutInflater = layoutInflater;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so after a deletion every later row's id drops by one.
		return position;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// R.id.swipe must be the SwipeLayout inside item_slide_today, because the delete handler
		// casts the row view to SwipeLayout.
		return R.id.swipe;
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		// With a null parent, the inflater ignores any layout params set on the layout's root.
		return layoutInflater.inflate(R.layout.item_slide_today, null);
	}

	@Override
	public void fillValues(final int position, final View convertView) {
		// The holder is rebuilt and every view is looked up again on each bind; nothing is cached
		// on the row.
		final ViewHolder vh = new ViewHolder();
		vh.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
		vh.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
		vh.image_main = (ImageView) convertView.findViewById(R.id.image_main);
		vh.video_layout = (FrameLayout) convertView
				.findViewById(R.id.video_layout);
		vh.video_main = (ImageView) convertView.findViewById(R.id.video_main);
		vh.video_display = (ImageView) convertView
				.findViewById(R.id.video_display);
		vh.txt_delete = (TextView) convertView.findViewById(R.id.delete);
		final DiaryEvent event = list.get(position);
		// A null or empty comment hides the text view, so a recycled row does not keep showing the
		// previous entry's text.
		if (event.getComment() != null && !event.getComment().isEmpty()) {
			vh.txt_content.setVisibility(View.VISIBLE);
			vh.txt_content.setText(event.getComment());
		} else {
			vh.txt_content.setVisibility(View.GONE);
		}
		if (event.getTime() != null && !event.getTime().isEmpty()) {
			// Drops the seconds by cutting at the last colon; for example, "14:05:33" becomes
			// "14:05". The string needs at least one colon, because lastIndexOf returns -1
			// otherwise.
			vh.txt_time.setText(event.getTime().substring(0, event.getTime().lastIndexOf(":")));
		}
		if (!event.isHasPic()) {
			vh.image_main.setVisibility(View.GONE);
		} else {
			vh.image_main.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					event.getPicDir().trim(), vh.image_main, options);
		}
		if (!event.isHasVideo()) {
			vh.video_layout.setVisibility(View.GONE);
		} else {
			vh.video_layout.setVisibility(View.VISIBLE);
			// For video entries, picDir holds the cover image, loaded as a local file, while
			// videoDir holds the video itself.
			ImageLoader.getInstance().displayImage(
					"file://" + event.getPicDir(), vh.video_main, options);
			// The play listener is set only in the video branch; hidden rows keep any earlier
			// listener but cannot be tapped.
			vh.video_display.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mContext, VideoPlayerActivity.class);
					intent.putExtra("path", event.getVideoDir());
					intent.putExtra("coverPath", event.getPicDir());
					intent.putExtra("isSee", true);
					// The cast that follows requires mContext to be an Activity, or the click
					// throws ClassCastException.
					mContext.startActivity(intent);
					((Activity) mContext).overridePendingTransition(
							android.R.anim.fade_in, android.R.anim.fade_out);
				}
			});
		}
		// Text-only rows pad 10 on top and 10 at the bottom (through DensityUtil.dip2px); rows
		// with media use 0 at the bottom so the text sits directly on the media.
		if (!event.isHasPic() && !event.isHasVideo()) {
			vh.txt_content.setPadding(
					DensityUtil.dip2px(mContext, 15),
					DensityUtil.dip2px(mContext, 10),
					DensityUtil.dip2px(mContext, 15),
					DensityUtil.dip2px(mContext, 10));
		} else {
			vh.txt_content.setPadding(
					DensityUtil.dip2px(mContext, 15),
					DensityUtil.dip2px(mContext, 10),
					DensityUtil.dip2px(mContext, 15),
					DensityUtil.dip2px(mContext, 0));
		}
		// With no comment, the image gets padding both above and below; with a comment, only
		// below, since the text above already carries top padding.
		if(event.getComment() == null || event.getComment().isEmpty()){
			vh.image_main.setPadding(0, DensityUtil.dip2px(mContext, 10), 0, DensityUtil.dip2px(mContext, 10));
		}else{
			vh.image_main.setPadding(0, 0,0, DensityUtil.dip2px(mContext, 10));
		}
		vh.txt_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The database row goes first, then the list entry, whose index is the position
				// captured at bind time. notifyDataSetChanged then rebinds every row, so each
				// delete listener gets its current position.
				DiaryApplication.db.deleteValue(event.getId());
				list.remove(position);
				SwipeLayout view = (SwipeLayout) convertView;
				// Closes the open swipe, since the recycled row would otherwise stay swiped open
				// for the next entry.
				view.toggle();
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * the class for holding the widgets in one item
	 */
	static class ViewHolder {
		TextView txt_time = null;
		TextView txt_content = null;
		TextView txt_delete = null;
		ImageView image_main = null;
		FrameLayout video_layout = null;
		ImageView video_main = null;
		ImageView video_display = null;
	}
}
