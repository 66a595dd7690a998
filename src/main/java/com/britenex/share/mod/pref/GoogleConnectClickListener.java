package com.britenex.share.mod.pref;

import com.app.share.IntentLauncher;

class GoogleConnectClickListener extends com.afollestad.materialdialogs.n {
	final PrefAccounts accountsScreen;
	GoogleConnectClickListener(PrefAccounts prefAccounts) {
		accountsScreen = prefAccounts;
	}

	@Override
	public void b(
			com.afollestad.materialdialogs.h dialog) {
		IntentLauncher.startGoogleAuth(accountsScreen);
	}
};
