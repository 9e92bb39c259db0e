/*
 * Stand-in for the SlidingMenu library's com.jeremyfeinstein.slidingmenu.lib.SlidingMenu, which no
 * registry here serves: a menu on the left, behind the activity's content. Dragging the content
 * from its left margin opens it; tapping or dragging the content that still shows closes it.
 * Only the members that TimerDiary calls.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int SLIDING_CONTENT = 1;

	private View menu;
	private View content;
	private int behindOffset;
	private float fadeDegree;
	private final int margin;
	private final int touchSlop;
	private boolean open;
	private boolean tracking;
	private boolean dragged;
	private float downX;

	public SlidingMenu(Activity activity) {
		super(activity);
		margin = (int) (48 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
	}

	/** The menu is always on the left. */
	public void setMode(int mode) {
	}

	/** A drag opens the menu only from the content's left margin. */
	public void setTouchModeAbove(int touchMode) {
	}

	/** No shadow drawable is given, so there is no shadow to size. */
	public void setShadowWidth(int width) {
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	/** Pixels of the content that stay showing while the menu is open. */
	public void setBehindOffset(int offset) {
		behindOffset = offset;
	}

	public void setMenu(int layoutId) {
		menu = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
		menu.setVisibility(INVISIBLE);
		addView(menu, 0);
	}

	public View getMenu() {
		return menu;
	}

	/** Puts the menu behind the activity's content view. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent = (ViewGroup) activity
				.findViewById(android.R.id.content);
		content = parent.getChildAt(0);
		parent.removeView(content);
		addView(content);
		parent.addView(this);
	}

	public void toggle() {
		settle(!open);
	}

	private int openOffset() {
		return getWidth() - behindOffset;
	}

	private void slideTo(float x) {
		content.setTranslationX(x);
		menu.setVisibility(x > 0 ? VISIBLE : INVISIBLE);
		menu.setAlpha(1 - fadeDegree * (1 - x / openOffset()));
	}

	private void settle(boolean open) {
		this.open = open;
		slideTo(open ? openOffset() : 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			dragged = false;
			tracking = open ? downX >= openOffset() : downX <= margin;
			// while open, the content that still shows takes no touch of its own
			return open && tracking;
		case MotionEvent.ACTION_MOVE:
			return tracking && Math.abs(ev.getX() - downX) > touchSlop;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!tracking) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			dragged = dragged || Math.abs(dx) > touchSlop;
			if (dragged) {
				slideTo(Math.max(0, Math.min(openOffset(),
						(open ? openOffset() : 0) + dx)));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			settle(dragged && content.getTranslationX() > openOffset() / 2f);
			break;
		}
		return true;
	}
}
