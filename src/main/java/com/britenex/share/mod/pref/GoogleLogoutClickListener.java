package com.britenex.share.mod.pref;

class GoogleLogoutClickListener extends com.afollestad.materialdialogs.n {
	final PrefAccounts accountsScreen;
	GoogleLogoutClickListener(PrefAccounts prefAccounts) {
		accountsScreen = prefAccounts;
	}

	@Override
	public void b(
			com.afollestad.materialdialogs.h dialog) {
		accountsScreen.prefsEditor.putString("key_googleo_auth_token", "");
		accountsScreen.prefsEditor.putString("key_googleo_refr_token", "");
		accountsScreen.prefsEditor.commit();
		accountsScreen.googleRefreshToken = "";
		accountsScreen.updateGoogleStatus();
	}
};
