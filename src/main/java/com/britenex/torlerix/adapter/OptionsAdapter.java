/*
 * List adapter that shows each string on one row of the platform's simple one-line layout. The
 * list can be swapped later through setItems.
 */
package com.britenex.torlerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class OptionsAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<String> items;

	public OptionsAdapter(Context context, List<String> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public void setItems(List<String> items) {
		this.items = items;
		// Tells attached list views to re-read the count and rows of the new list.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list rather than failing.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// The root of simple_list_item_1 is itself a TextView, which is why getView casts the
			// whole row view to TextView.
			view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) view).setText(items.get(position));
		return view;
	}

}
