package com.britenex.share.mod.dialog;

/**
 * One choice of a list dialog: its text and icon.
 */
public class DialogItem {
	public String title;
	public int iconResId;

	public DialogItem(String title, int iconResId) {
		this.title = title;
		this.iconResId = iconResId;
	}
}
