/*
 * Builds plain alert dialogs that show a title, a message and one close button.
 */
package com.britenex.share.mod.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.app.share.ShareStrings;

/**
 * Plain message dialogs with one close button.
 */
public class DialogFactory {

	/**
	 * The close button has no listener, so pressing it only dismisses the dialog.
	 */
	public static AlertDialog createMessageDialog(Context context, String title, String message) {
		return new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(ShareStrings.share_close, null)
				.create();
	}

	/**
	 * Same dialog as createMessageDialog, with the platform's alert icon added.
	 */
	public static AlertDialog createWarningDialog(Context context, String title, String message) {
		AlertDialog dialog = createMessageDialog(context, title, message);
		dialog.setIcon(android.R.drawable.ic_dialog_alert);
		return dialog;
	}
}
