/*
 * List adapter that shows the title of each FeedEntry in a row view. It reuses rows the list
 * offers and caches the title view in a holder stored in the row tag.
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

public class TextItemAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<FeedEntry> items;

    public TextItemAdapter(Context context, List<FeedEntry> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        // Returns the position, not the FeedEntry; look the entry up in the list by position.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final TextViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(LayoutIds.mod_import_main_detail_01, parent, false);
            holder = new TextViewHolder();
            // Only the title view is looked up. The layout is shared with ColoredItemAdapter, so
            // its marker view stays as the layout defines it.
            holder.titleText = (TextView)convertView.findViewById(ViewIds.tv_01);
            convertView.setTag(holder);
        } else {
            holder = (TextViewHolder)convertView.getTag();
        }

        final FeedEntry entry = items.get(position);
        final String title = entry.title;
        holder.titleText.setText(title);
        return convertView;
    }
}
