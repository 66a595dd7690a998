/*
 * Clears the cram auth token, refresh token and user name both in preferences and on the screen,
 * then redraws the cram status.
 */
package com.britenex.share.mod.pref;

import android.content.DialogInterface;

class CramLogoutClickListener implements
		android.content.DialogInterface.OnClickListener {
	final PrefAccounts accountsScreen;
	CramLogoutClickListener(PrefAccounts prefAccounts) {
		accountsScreen = prefAccounts;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		accountsScreen.prefsEditor.putString("key_cram_auth_token", "");
		accountsScreen.prefsEditor.putString("key_cram_refr_token", "");
		accountsScreen.prefsEditor.putString("cram_user", "");
		// commit writes synchronously before the fields are emptied. The empty fields make
		// CramDialogClickListener pick dialog 50 on the next click.
		accountsScreen.prefsEditor.commit();
		accountsScreen.cramRefreshToken = "";
		accountsScreen.cramUser = "";
		accountsScreen.updateCramStatus();
	}
};
