/*
 * Dialog button handler that starts AuthActivityGoogle2 to link a Google account.
 */
package com.share.mod.api.google;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

class GoogleSignInListener implements DialogInterface.OnClickListener {

	final Context context;

	GoogleSignInListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		context.startActivity(new Intent(context, AuthActivityGoogle2.class));
	}
}
