package com.britenex.torlerix.mod.expn;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.britenex.formsxpressdemo.R;
import com.torlerix.data.MyApp;
import com.britenex.share.utils.DateUtils2;
import com.britenex.share.utils.FormatUtils;

import java.util.ArrayList;
import java.util.List;

public class ItemCursorAdapter extends ResourceCursorAdapter {
private Context context;
private int detailLevel = 1;
private List<Integer> selected = new ArrayList<Integer>();

public ItemCursorAdapter (Context context, int layout, Cursor c, int detailLevel) {
	super(context, layout, c);
	this.context = context;
	this.detailLevel = detailLevel;
}
@Override
public void bindView(View v, Context context, Cursor cursor) {
	ItemViewHolder holder = (ItemViewHolder)v.getTag();
	if (holder==null) {
		holder = new ItemViewHolder();
		v.setTag(holder);
		holder.label = (TextView)v.findViewById(R.id.tv_01);
		holder.time  = (TextView)v.findViewById(R.id.tv_02);
		holder.amount = (TextView)v.findViewById(R.id.tv_03);
		if (detailLevel==0) {
			holder.time.setVisibility(View.GONE);
		} else {
			holder.time.setVisibility(View.VISIBLE);
		}
	}
	
	String content = cursor.getString(1);
	long cents = cursor.getLong(3);
	long time  = cursor.getLong(5);
	if (MyApp.debugMode) Log.e("xxx", "Seq: " + FormatUtils.decimal3.format(cents));

	String timeStr = "";
	if (time>0) {
		timeStr = DateUtils2.formatDateTime(this.context, time, MyApp.firstDayOfWeek, MyApp.selectionMode, 
				"E", "h:mm", false, true, true);
	}
	double decimalAmount = FormatUtils.centsToAmount(cents);
	String amount = FormatUtils.formatAmount(MyApp.languageCode, "", decimalAmount);

	holder.label.setText(content);
	holder.time.setText(timeStr);
	holder.amount.setText(amount);
	
	if (selected!=null) {
		Integer position = new Integer(cursor.getPosition());
		if (selected.contains(position)) {
			v.setBackgroundResource(R.drawable.bt_gen_nnn_pressed);
		} else {
			v.setBackgroundResource(R.drawable.bt_gen_nnn_normal);
		}
	} else {
		v.setBackgroundResource(R.drawable.bt_gen_nnn_normal);
	}
}

public void clearSelection() {
	selected = new ArrayList<Integer>();
}

public void toggleSelection(int position) {
	if (MyApp.debugMode) Log.e("ExpnItemCursorAdapter", "position: " + position);
	Integer boxedPosition = new Integer(position);
	if (selected.contains(boxedPosition)) selected.remove(boxedPosition);
	else selected.add(boxedPosition);
	if (MyApp.debugMode) Log.e("ExpnItemCursorAdapter", "selected: " + FormatUtils.joinIds(selected));
	this.notifyDataSetChanged();
}

public List<Integer> getSelectedPositions() {
	return selected;
}

}
