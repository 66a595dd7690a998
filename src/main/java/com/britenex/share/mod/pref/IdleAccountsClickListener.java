package com.britenex.share.mod.pref;

import android.view.View;

class IdleAccountsClickListener implements
		android.view.View.OnClickListener {
	final PrefAccounts accountsScreen;

	IdleAccountsClickListener(PrefAccounts prefAccounts) {
		accountsScreen = prefAccounts;
	}

	@Override
	public void onClick(View v) {
		// do nothing
	}
};
