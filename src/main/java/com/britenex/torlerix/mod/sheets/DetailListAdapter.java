/*
 * Adapts a list of ImportRow objects to a list view, showing each row's name in one text view per
 * item.
 */
package com.britenex.torlerix.mod.sheets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableLayout;
import android.widget.TextView;

import com.britenex.formsxpressdemo.R;

import java.util.List;

public class DetailListAdapter extends BaseAdapter {

	private Context context;
	private List<ImportRow> items;
	private LayoutInflater inflater;

	public DetailListAdapter(Context context, List<ImportRow> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	//===============================================
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup vwgroup) {
		// Reuses recycled item views: a new view is inflated only when none is passed in, and its
		// child views are cached in a RowViews tag so later calls skip findViewById.
		RowViews holder;
		if (view == null) {
			view = inflater.inflate(R.layout.list_entry_detail, vwgroup, false);
			holder = new RowViews();
			holder.nameView = (TextView) view.findViewById(R.id.tv_01);
			holder.detailTable = (TableLayout) view.findViewById(R.id.tb_01);
			// The detail table is hidden once at inflation and is not filled here, so items show
			// only the name.
			holder.detailTable.setVisibility(View.GONE);
			view.setTag(holder);
		} else {
			holder = (RowViews) view.getTag();
		}

		ImportRow row = 
			items.get(i);

		holder.nameView.setText(row.getName());

		return view;
	}

	//===============================================

}
