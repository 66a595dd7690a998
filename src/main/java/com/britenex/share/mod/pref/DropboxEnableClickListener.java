/*
 * Turns Dropbox access on by saving the active flag, then starting the Dropbox session's
 * authentication from the accounts screen.
 */
package com.britenex.share.mod.pref;

import android.content.DialogInterface;

class DropboxEnableClickListener implements
		android.content.DialogInterface.OnClickListener {
	final PrefAccounts accountsScreen;

	DropboxEnableClickListener(PrefAccounts prefAccounts) {
		accountsScreen = prefAccounts;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		accountsScreen.dropboxActive = true;
		accountsScreen.prefsEditor.putBoolean("key_dropbox_access_active",
				accountsScreen.dropboxActive);
		accountsScreen.prefsEditor.commit();
		// startAuthentication hands off to the Dropbox sign-in. Until authorized becomes true,
		// DropboxDialogClickListener still chooses dialog 30 despite the active flag.
		accountsScreen.dropboxApi.api.getSession()
				.startAuthentication(accountsScreen);
	}
};
