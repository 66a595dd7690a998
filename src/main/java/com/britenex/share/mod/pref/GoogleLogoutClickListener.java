/*
 * On the positive button, clears the stored Google auth and refresh tokens, empties
 * googleRefreshToken on the screen and redraws the Google status.
 */
package com.britenex.share.mod.pref;

class GoogleLogoutClickListener extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
	final PrefAccounts accountsScreen;
	GoogleLogoutClickListener(PrefAccounts prefAccounts) {
		accountsScreen = prefAccounts;
	}

	@Override
	public void onPositive(
			com.afollestad.materialdialogs.MaterialDialog dialog) {
		accountsScreen.prefsEditor.putString("key_googleo_auth_token", "");
		accountsScreen.prefsEditor.putString("key_googleo_refr_token", "");
		accountsScreen.prefsEditor.commit();
		// Emptying the field makes GoogleToggleClickListener open the link dialog on the next
		// click.
		accountsScreen.googleRefreshToken = "";
		accountsScreen.updateGoogleStatus();
	}
};
