/*
 * Cursor adapter for the field list. Each row shows the field's type icon, its title and its type
 * label.
 */
package com.britenex.torlerix.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.britenex.formsxpressdemo.R;
import com.torlerix.data.FieldTypes;
import com.torlerix.data.FormField;

public class FieldAdapter extends ResourceCursorAdapter {

	public FieldAdapter(Context context, int layout, Cursor c) {
		super(context, layout, c);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ImageView icon = (ImageView) view.findViewById(R.id.iv_01);
		TextView title = (TextView) view.findViewById(R.id.tv_01);
		TextView type = (TextView) view.findViewById(R.id.tv_02);

		// Reads the field from the cursor's current row, which the adapter positions before each
		// bind.
		FormField field = new FormField(cursor);

		// inputType indexes both typeIconsMaterial and typeLabels, so it must lie within both
		// arrays.
		icon.setImageResource(FieldTypes.typeIconsMaterial[field.inputType]);
		title.setText(field.title);
		type.setText(FieldTypes.typeLabels[field.inputType]);
	}

}
