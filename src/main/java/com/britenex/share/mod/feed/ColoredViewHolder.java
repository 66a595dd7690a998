/*
 * Holds a row's marker view and title view, cached in the row tag by the adapter.
 */
package com.britenex.share.mod.feed;

import android.view.View;
import android.widget.TextView;

class ColoredViewHolder {
    View colorView;
    TextView titleText;
}
