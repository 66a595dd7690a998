/*
 * Cursor adapter for form entries. Each row is drawn at the detail level read from the
 * listentry_detail_level preference: level 2 fills a name/value table, while levels 0 and 1 fill
 * one summary text of two or three lines. The adapter also keeps a list of selected cursor
 * positions, which bindView marks with the pressed background. Callers change that list through
 * select, toggleSelection and clearSelection.
 */
package com.britenex.torlerix.adapter;

import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.britenex.formsxpressdemo.R;
import com.torlerix.data.FormField;
import com.torlerix.data.FormRecord;

import java.util.ArrayList;
import java.util.List;

public class EntryListAdapter extends ResourceCursorAdapter {

	private Context context;
	private List<FormField> fields;
	private List<Integer> selected = new ArrayList<Integer>();

	// 0 "2 lines", 1 "3 lines", 2 "Full"
	private int detailLevel = 1;

	public EntryListAdapter(Context context, int layout, Cursor c, List<FormField> fields) {
		super(context, layout, c);
		this.context = context;
		this.fields = fields;
		// Read only once here, so a changed preference takes effect with a new adapter.
		this.detailLevel = PreferenceManager.getDefaultSharedPreferences(context).getInt("listentry_detail_level", 1);
	}

	public void setFieldList(List<FormField> fields) {
		this.fields = fields;
		notifyDataSetChanged();
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView summary = (TextView) view.findViewById(R.id.tv_01);
		TableLayout table = (TableLayout) view.findViewById(R.id.tb_01);

		FormRecord record = new FormRecord(cursor);

		if (detailLevel == 2) {
			summary.setVisibility(View.GONE);
			table.setVisibility(View.VISIBLE);
			// Row views are reused, so the table rows from an earlier entry are removed before
			// refilling.
			table.removeAllViews();

			// Each element is a pair: [0] is the field name, drawn grey, and [1] is its value.
			String[][] rows = record.formatRows(detailLevel, fields);
			for (String[] row : rows) {
				TableRow tableRow = new TableRow(this.context);
				TextView name = new TextView(this.context);
				TextView value = new TextView(this.context);
				name.setText(row[0]);
				name.setTextColor(0xFF808080);
				name.setPadding(0, 0, 12, 0);
				value.setText(row[1]);
				tableRow.addView(name);
				tableRow.addView(value);
				table.addView(tableRow);
			}
		} else {
			table.setVisibility(View.GONE);
			summary.setVisibility(View.VISIBLE);

			String text = record.buildSummary(detailLevel, fields);
			if (detailLevel == 1) {
				// At level 1 the summary holds HTML markup and is parsed; at level 0 it is set as
				// plain text.
				summary.setText(Html.fromHtml(text));
				summary.setMaxLines(3);
			} else {
				summary.setText(text);
				summary.setMaxLines(2);
			}
			summary.setEllipsize(TextUtils.TruncateAt.END);
		}

		// Selection is kept by cursor position, not by entry id, so it refers to the rows of the
		// current cursor.
		if (selected.contains(cursor.getPosition())) {
			view.setBackgroundResource(R.drawable.bt_gen_nnn_pressed);
		} else {
			view.setBackgroundResource(R.drawable.bt_gen_nnn_normal);
		}
	}

	public void clearSelection() {
		// No refresh is requested here or in select, so callers must call notifyDataSetChanged for
		// the backgrounds to update.
		selected = new ArrayList<Integer>();
	}

	public void select(int position) {
		if (!selected.contains(position)) selected.add(position);
	}

	public void toggleSelection(int position) {
		// Boxed so that remove(Object) drops this value rather than the element at that index.
		Integer boxedPosition = Integer.valueOf(position);
		if (selected.contains(boxedPosition)) selected.remove(boxedPosition);
		else selected.add(boxedPosition);
		notifyDataSetChanged();
	}

	public List<Integer> getSelectedPositions() {
		return selected;
	}

}
