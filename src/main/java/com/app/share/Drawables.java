/*
 * Drawable resource ids re-exported as constants, so shared code can name drawables through this
 * class.
 */
package com.app.share;

public final class Drawables {
	/**
	 * Each field holds the matching R.drawable id under the same name.
	 */
	public static final int bt_gen_nnn = R.drawable.bt_gen_nnn;
	public static final int circle_mutate = R.drawable.circle_mutate;
	public static final int empty = R.drawable.empty;
	public static final int ic_md_folder_5 = R.drawable.ic_md_folder_5;
	public static final int ic_md_help_l = R.drawable.ic_md_help_l;
	public static final int ic_md_info_5 = R.drawable.ic_md_info_5;
	public static final int ic_md_move_left_5 = R.drawable.ic_md_move_left_5;
	public static final int ic_md_refresh_l = R.drawable.ic_md_refresh_l;
	public static final int mod_recorder_vumeter = R.drawable.mod_recorder_vumeter;
}
