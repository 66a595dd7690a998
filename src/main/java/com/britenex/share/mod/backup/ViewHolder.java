/*
 * Caches a backup row's badge and detail text views for reuse.
 */
package com.britenex.share.mod.backup;

import android.widget.TextView;

class ViewHolder
{
	TextView badgeView;
	TextView detailView;
}
