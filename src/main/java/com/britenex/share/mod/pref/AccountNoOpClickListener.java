/*
 * Click listener bound to the accounts screen. Its onClick has an empty body, so clicks on its
 * view trigger nothing.
 */
package com.britenex.share.mod.pref;

import android.view.View;

class AccountNoOpClickListener implements
		android.view.View.OnClickListener {
	final PrefAccounts accountsScreen;

	AccountNoOpClickListener(PrefAccounts prefAccounts) {
		accountsScreen = prefAccounts;
	}

	@Override
	public void onClick(View v) {
		// do nothing
	}
};
