/*
 * View click listener that opens dialog 10 on the accounts screen unconditionally, on every click.
 */
package com.britenex.share.mod.pref;

import android.view.View;

class EmailDialogClickListener implements
		android.view.View.OnClickListener {
	final PrefAccounts accountsScreen;
	EmailDialogClickListener(PrefAccounts prefAccounts) {
		accountsScreen = prefAccounts;
	}

	@Override
	public void onClick(View v) {
		accountsScreen.showDialog(10);
	}
};
