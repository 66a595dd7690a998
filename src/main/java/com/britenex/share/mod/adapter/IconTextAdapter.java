package com.britenex.share.mod.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Grid cells of an icon above its label; the selected cell (-1: none) is highlighted.
 */
public class IconTextAdapter extends BaseAdapter {
	private final Context context;
	private final int[] icons;
	private final String[] labels;
	private final int selected;

	public IconTextAdapter(Context context, int[] icons, String[] labels, int selected) {
		this.context = context;
		this.icons = icons;
		this.labels = labels;
		this.selected = selected;
	}

	@Override
	public int getCount() {
		// labels sets the cell count, so icons must be at least as long.
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		return labels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused only if they are TextViews, and every attribute below is reset
		// on each bind.
		TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		cell.setGravity(Gravity.CENTER);
		cell.setLines(2); // one height for every cell: a GridView row is as tall as its last cell
		cell.setText(labels[position]);
		cell.setCompoundDrawablesWithIntrinsicBounds(0, icons[position], 0, 0);
		// Set for every cell so that a recycled cell drops an old highlight.
		cell.setBackgroundColor(position == selected ? Color.LTGRAY : Color.TRANSPARENT);
		return cell;
	}
}
