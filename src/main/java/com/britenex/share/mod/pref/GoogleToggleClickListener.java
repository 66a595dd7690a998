/*
 * On click, a non-empty googleRefreshToken opens the unlink dialog and an empty one opens the link
 * dialog. The field must not be null.
 */
package com.britenex.share.mod.pref;

import android.view.View;

class GoogleToggleClickListener implements
		android.view.View.OnClickListener {
	final PrefAccounts accountsScreen;
	GoogleToggleClickListener(PrefAccounts prefAccounts) {
		accountsScreen = prefAccounts;
	}

	@Override
	public void onClick(View view) {
		if (accountsScreen.googleRefreshToken.length() > 0) {
			accountsScreen.showGoogleUnlinkDialog();
		} else {
			accountsScreen.showGoogleLinkDialog();
		}
	}
};
