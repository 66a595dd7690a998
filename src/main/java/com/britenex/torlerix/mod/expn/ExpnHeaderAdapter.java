package com.britenex.torlerix.mod.expn;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.britenex.formsxpressdemo.R;
import com.torlerix.data.DBAdapter;
import com.torlerix.data.MyApp;
import com.britenex.share.utils.DateUtils2;
import com.britenex.share.utils.FormatUtils;

/*-------------------------------------------------
- uses ExpnItemDbHelper for the item count and sum
-------------------------------------------------*/
public class ExpnHeaderAdapter extends ResourceCursorAdapter {
private Context context;
private ExpnItemDbHelper helper;
private int viewMode = 1;

public ExpnHeaderAdapter(Context context, int layout, Cursor c, DBAdapter db, int viewMode) {
	super(context, layout, c);
	this.context = context;
	this.helper = new ExpnItemDbHelper(context, db);
	this.viewMode = viewMode;
}
@Override
public void bindView(View view, Context context, Cursor cursor) {
	HeaderViewHolder holder = (HeaderViewHolder)view.getTag();
	if (holder==null) {
		holder = new HeaderViewHolder();
		view.setTag(holder);
		holder.label = (TextView)view.findViewById(R.id.tv_label);
		holder.date  = (TextView)view.findViewById(R.id.tv_date);
		holder.count = (TextView)view.findViewById(R.id.tv_01);
		holder.amount = (TextView)view.findViewById(R.id.tv_02);
		if (viewMode==0) {
			holder.amount.setVisibility(View.GONE);
			holder.date.setVisibility(View.GONE);
		} else {
			holder.amount.setVisibility(View.VISIBLE);
			if (viewMode>1) {
				holder.date.setVisibility(View.VISIBLE);
			} else {
				holder.date.setVisibility(View.GONE);
			}
		}
	}
	
    // _id, label, created
	long headerId = cursor.getLong(0);
	String listLabel = cursor.getString(1);
	long created = cursor.getLong(2);

	String[] WHICHCOLS = new String[] {	 // for counting
		BaseColumns._ID,
		"inte02",
	};
	Cursor c = helper.queryItems(WHICHCOLS, headerId, "", null);
	int itemCount = c.getCount();
	long centsSum = 0;
	for (int i=0; i<itemCount; i++) {
		c.moveToPosition(i);
		centsSum = centsSum + c.getLong(1);  //  inte02 cents
	}
	c.close();
	double decimalSum = FormatUtils.centsToAmount(centsSum);
	String sum = FormatUtils.formatAmount(MyApp.languageCode, "", decimalSum);
	String dateStr = "";
	if (viewMode==2) {
		dateStr = DateUtils2.formatDateTime(this.context, created, MyApp.firstDayOfWeek, MyApp.selectionMode,
				"EE", "h:mm", true, true, true);
	}
	
	if (viewMode==0) {
		holder.count.setText("" + itemCount);
	} else if (viewMode==1) {
		holder.count.setText("" + itemCount);
		holder.amount.setText(sum);
	} else {  // viewMode = 2
		holder.count.setText("" + itemCount);
		holder.amount.setText(sum);
		holder.date.setText(dateStr);
	}
	
	holder.label.setText(listLabel.trim());
	
	// adjust font size due to the display space
	if (itemCount>99 && itemCount<=999) {
		holder.count.setTextSize(16);
	} else if (itemCount>999) {
		holder.count.setTextSize(12);
	} else {
		holder.count.setTextSize(20);
	}
}
}
