/*
 * Stand-in for the RayMenu library's com.capricorn.RayMenu, which no registry here serves: a "+"
 * control that shows and hides the items added to it; tapping an item hides them again and runs
 * its listener.
 */
package com.capricorn;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RayMenu extends LinearLayout {

	private static final int COLOR_COLLAPSED = 0xFF00897B;
	private static final int COLOR_EXPANDED = 0xFF004D40;

	private final TextView control;
	private boolean expanded;

	public RayMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		int size = (int) (56 * getResources().getDisplayMetrics().density);
		control = new TextView(context);
		control.setText("+");
		control.setTextSize(32);
		control.setTextColor(Color.WHITE);
		control.setGravity(Gravity.CENTER);
		control.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				expand(!expanded);
			}
		});
		addView(control, new LayoutParams(size, size));
		expand(false);
	}

	public void addItem(View item, final OnClickListener listener) {
		item.setVisibility(expanded ? VISIBLE : GONE);
		item.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				expand(false);
				listener.onClick(v);
			}
		});
		addView(item, getChildCount() - 1);
	}

	private void expand(boolean expanded) {
		this.expanded = expanded;
		control.setBackgroundColor(expanded ? COLOR_EXPANDED : COLOR_COLLAPSED);
		for (int i = 0; i < getChildCount() - 1; i++) {
			getChildAt(i).setVisibility(expanded ? VISIBLE : GONE);
		}
	}
}
