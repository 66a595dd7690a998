/*
 * Caches the four text views of a header row so that ExpnHeaderAdapter looks them up once per
 * view.
 */
package com.britenex.torlerix.mod.expn;

import android.widget.TextView;

class HeaderViewHolder {
	TextView label;  // label
	TextView date;
	TextView count;
	TextView amount;
}
