/*
 * Caches a row's title view in the row tag so recycled rows skip the lookup.
 */
package com.britenex.share.mod.feed;

import android.widget.TextView;

class TextViewHolder {
    TextView titleText;
}
