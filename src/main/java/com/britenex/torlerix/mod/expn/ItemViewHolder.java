/*
 * Caches an item row's label, time and amount views so that ItemCursorAdapter looks them up once
 * per view.
 */
package com.britenex.torlerix.mod.expn;

import android.widget.TextView;

class ItemViewHolder {
	TextView label;  // label
	TextView time;
	TextView amount;
}
