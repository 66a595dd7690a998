/*
 * Holder that caches one list item's name view and detail table.
 */
package com.britenex.torlerix.mod.sheets;

import android.widget.TableLayout;
import android.widget.TextView;

class RowViews {
		TextView nameView;
		TableLayout detailTable;
}
