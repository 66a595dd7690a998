/*
 * Stand-in for material-dialogs' MaterialSimpleListAdapter: rows of icon and text.
 */
package com.afollestad.materialdialogs.simplelist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class MaterialSimpleListAdapter extends ArrayAdapter<MaterialSimpleListItem> {

    public MaterialSimpleListAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        // The icon is drawn as the row text's left drawable, not in the library's separate icon
        // view.
        row.setCompoundDrawablesWithIntrinsicBounds(getItem(position).icon, 0, 0, 0);
        return row;
    }
}
