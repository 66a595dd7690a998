/*
 * Material dialog callback that handles only the positive button, passing the accounts screen to
 * IntentLauncher.startGoogleAuth.
 */
package com.britenex.share.mod.pref;

import com.app.share.IntentLauncher;

class GoogleConnectClickListener extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
	final PrefAccounts accountsScreen;
	GoogleConnectClickListener(PrefAccounts prefAccounts) {
		accountsScreen = prefAccounts;
	}

	@Override
	public void onPositive(
			com.afollestad.materialdialogs.MaterialDialog dialog) {
		IntentLauncher.startGoogleAuth(accountsScreen);
	}
};
