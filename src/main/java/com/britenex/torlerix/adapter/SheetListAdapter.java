/*
 * Cursor adapter for sheets. Each row shows the sheet's colour, title and count of its rows, plus
 * the created time and note depending on displayOption. The count comes from a database query,
 * through the given DBAdapter, each time a row is bound.
 */
package com.britenex.torlerix.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.britenex.formsxpressdemo.R;
import com.torlerix.data.DBAdapter;
import com.torlerix.data.MyApp;
import com.torlerix.data.SheetRecord;
import com.britenex.share.utils.DateUtils2;

public class SheetListAdapter extends ResourceCursorAdapter {

	private Context context;
	private DBAdapter db;

	// 0 Title, 1 Title and note, 2 Title, created and note
	private int displayOption = 1;

	public SheetListAdapter(Context context, int layout, Cursor c, DBAdapter db, int displayOption) {
		super(context, layout, c);
		this.context = context;
		this.db = db;
		this.displayOption = displayOption;
	}

	public void setDisplayOption(int displayOption) {
		this.displayOption = displayOption;
		notifyDataSetChanged();
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		View colorView = view.findViewById(R.id.v0_color);
		TextView title = (TextView) view.findViewById(R.id.tv_01);
		TextView created = (TextView) view.findViewById(R.id.tv_02);
		TextView note = (TextView) view.findViewById(R.id.tv_03);
		TextView count = (TextView) view.findViewById(R.id.tv_04);

		SheetRecord sheet = new SheetRecord(cursor);

		colorView.setBackgroundColor(sheet.color);
		title.setText(sheet.title);
		// Counts rows of f001 whose inte01 equals this sheet's id; this runs on every bind of the
		// row.
		count.setText("" + db.countRowsWhere("f001", "inte01=" + sheet.sheetId));

		if (displayOption == 2) {
			created.setVisibility(View.VISIBLE);
			// The date and time formats come from the app-wide indexes in MyApp.
			created.setText(DateUtils2.formatDateTime(this.context, sheet.createdTime,
					MyApp.dateFormatIndex, MyApp.timeFormatIndex,
					"EE", "h:mm", true, true, true));
		} else {
			created.setVisibility(View.GONE);
		}

		// A null or blank note counts as empty.
		String noteText = sheet.note != null ? sheet.note.trim() : "";
		// The note shows for options 1 and 2 only when it has text, and is hidden otherwise.
		if (displayOption > 0 && noteText.length() > 0) {
			note.setVisibility(View.VISIBLE);
			note.setText(noteText);
		} else {
			note.setVisibility(View.GONE);
		}
	}

}
