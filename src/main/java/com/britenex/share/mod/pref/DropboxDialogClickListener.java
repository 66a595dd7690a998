/*
 * On click, opens dialog 31 when dropboxActive is set and the API reports authorized, and dialog
 * 30 otherwise.
 */
package com.britenex.share.mod.pref;

import android.view.View;

class DropboxDialogClickListener implements
		android.view.View.OnClickListener {
	final PrefAccounts accountsScreen;

	DropboxDialogClickListener(PrefAccounts prefAccounts) {
		accountsScreen = prefAccounts;
	}

	@Override
	public void onClick(View v) {
		// Both flags are needed. An active flag whose authorization has not yet succeeded still
		// leads to dialog 30.
		if (accountsScreen.dropboxActive
				&& accountsScreen.dropboxApi.authorized) {
			accountsScreen.showDialog(31);
		} else {
			accountsScreen.showDialog(30);
		}
	}
};
