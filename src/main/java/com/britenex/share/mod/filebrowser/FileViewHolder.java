/*
 * Caches a row's three child views in its tag for reuse by FileListAdapter.
 */
package com.britenex.share.mod.filebrowser;

import android.widget.ImageView;
import android.widget.TextView;

class FileViewHolder {
    
    ImageView icon;
    TextView nameText;
    ImageView importableIcon;
}
