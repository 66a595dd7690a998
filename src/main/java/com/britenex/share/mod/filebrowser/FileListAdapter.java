/*
 * Binds FileItem rows to a list, showing each name with an icon chosen by kind and an extra icon
 * only for importable files. Rows are reused when the list offers one. The three child views are
 * looked up once and kept in a FileViewHolder stored as the view tag.
 */
package com.britenex.share.mod.filebrowser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.share.Drawables;
import com.app.share.LayoutIds;
import com.app.share.ViewIds;

import java.util.List;

/**
 * Adapter to show list of files & folders from SDcard.
 */
public class FileListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<FileItem> items;

    public FileListAdapter(Context context, List<FileItem> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public int getCount() {
        // A null list is reported as empty, so the list requests no rows.
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final FileViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(LayoutIds.mod_file_list_detail, parent, false);
            holder = new FileViewHolder();
            holder.icon = (ImageView)convertView.findViewById(ViewIds.iv_folder);
            holder.nameText = (TextView)convertView.findViewById(ViewIds.text2);
            holder.importableIcon = (ImageView)convertView.findViewById(ViewIds.iv_importable);

            // Set once at inflation because this image never changes; only its visibility varies
            // per row.
            holder.importableIcon.setImageResource(Drawables.ic_md_info_5);

            convertView.setTag(holder);
        } else {
            holder = (FileViewHolder)convertView.getTag();
        }

        final FileItem item = items.get(position);

        final String name = item.name;
        holder.nameText.setText(name);

        // 0 = folder, 1 = file, anything else = parent folder link
        if(item.kind == 0) {
            holder.icon.setImageResource(Drawables.ic_md_folder_5);
        }
        else if(item.kind == 1) {
            holder.icon.setImageResource(Drawables.empty);
        }
        else {
            holder.icon.setImageResource(Drawables.ic_md_move_left_5);
        }

        if(item.importable) {
            holder.importableIcon.setVisibility(View.VISIBLE);
        }
        else {
            // GONE rather than INVISIBLE lets the row reclaim the icon's space. Both branches must
            // set visibility because a recycled row keeps the previous item's state.
            holder.importableIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

}
