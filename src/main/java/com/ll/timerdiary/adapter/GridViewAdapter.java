/*
 * Supplies a background chooser grid with one image cell for each of eleven fixed drawables. The
 * position is both the item id and the index into BACKGROUNDS, and getItem returns the drawable
 * resource id itself, so whatever reads a clicked item gets the resource to apply.
 */
package com.ll.timerdiary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ll.timerdiary.R;

/**
 * 背景选择的网格，每一项是一张背景的drawable id
 */
public class GridViewAdapter extends BaseAdapter {

	private static final int[] BACKGROUNDS = { R.drawable.bg0, R.drawable.bg1,
			R.drawable.bg2, R.drawable.bg3, R.drawable.bg4, R.drawable.bg5,
			R.drawable.bg6, R.drawable.bg7, R.drawable.bg8, R.drawable.bg9,
			R.drawable.bg10 };

	private LayoutInflater layoutInflater;

	public GridViewAdapter(Context context) {
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return BACKGROUNDS.length;
	}

	@Override
	public Object getItem(int position) {
		return BACKGROUNDS[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused, and a new one is inflated only when none is offered. The
		// layout's root must be an ImageView or the cast fails.
		ImageView cell = (ImageView) convertView;
		if (cell == null) {
			cell = (ImageView) layoutInflater.inflate(
					R.layout.item_setbackground, parent, false);
		}
		cell.setImageResource(BACKGROUNDS[position]);
		return cell;
	}
}
