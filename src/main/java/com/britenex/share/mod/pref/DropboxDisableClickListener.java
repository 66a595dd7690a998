/*
 * Turns Dropbox access off by saving the inactive flag to preferences, logging the API out and
 * redrawing the Dropbox status.
 */
package com.britenex.share.mod.pref;

import android.content.DialogInterface;

class DropboxDisableClickListener implements
		android.content.DialogInterface.OnClickListener {
	final PrefAccounts accountsScreen;

	DropboxDisableClickListener(PrefAccounts prefAccounts) {
		accountsScreen = prefAccounts;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		accountsScreen.dropboxActive = false;
		accountsScreen.prefsEditor.putBoolean("key_dropbox_access_active",
				accountsScreen.dropboxActive);
		// The flag is committed before logOut, so the stored setting is already off even if logOut
		// throws.
		accountsScreen.prefsEditor.commit();
		accountsScreen.dropboxApi.logOut();
		accountsScreen.updateDropboxStatus();
	}
};
