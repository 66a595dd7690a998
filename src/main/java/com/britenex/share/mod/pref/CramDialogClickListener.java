/*
 * Chooses which dialog the accounts screen opens when this view is clicked, based on its
 * cramRefreshToken and cramUser fields.
 */
package com.britenex.share.mod.pref;

import android.view.View;

class CramDialogClickListener implements
		android.view.View.OnClickListener {
	final PrefAccounts accountsScreen;
	CramDialogClickListener(PrefAccounts prefAccounts) {
		accountsScreen = prefAccounts;
	}

	@Override
	public void onClick(View view) {
		// Both fields must be non-null. Dialog 51 needs both to be non-empty, so an empty token or
		// an empty user alone leads to dialog 50.
		if (accountsScreen.cramRefreshToken.length() > 0
				&& accountsScreen.cramUser.length() > 0) {
			accountsScreen.showDialog(51);
		} else {
			accountsScreen.showDialog(50);
		}
	}
};
