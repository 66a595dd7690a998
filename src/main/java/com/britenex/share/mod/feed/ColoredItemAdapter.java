/*
 * List adapter that shows each SheetRow's title in a row view and colors a marker view by the
 * row's id. A row is inflated only when the list offers none for reuse. Its two child views are
 * kept in a holder set as the view tag, so recycled rows skip the lookups.
 */
package com.britenex.share.mod.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.share.LayoutIds;
import com.app.share.ViewIds;

import java.util.List;

public class ColoredItemAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<SheetRow> items;

    public ColoredItemAdapter(Context context, List<SheetRow> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        // Returns the position itself, not the row; callers that need the SheetRow must index into
        // the list.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final ColoredViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(LayoutIds.mod_import_main_detail_01, parent, false);
            holder = new ColoredViewHolder();
            holder.colorView = convertView.findViewById(ViewIds.vi_01);
            holder.titleText = (TextView)convertView.findViewById(ViewIds.tv_01);
            convertView.setTag(holder);
        } else {
            holder = (ColoredViewHolder)convertView.getTag();
        }
        final SheetRow entry = items.get(position);
        final String title = entry.title;
        holder.titleText.setText(title);
        // Rows with id "-1" get one fixed color and all others another. The id must not be null
        // here, since equals is called on it.
        if (entry.id.equals("-1")) {
            holder.colorView.setBackgroundColor(0xff808080);
        } else {
            holder.colorView.setBackgroundColor(0xff0099cc);

        }
        return convertView;
    }
}
