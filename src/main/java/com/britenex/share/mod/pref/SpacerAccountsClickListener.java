package com.britenex.share.mod.pref;

import android.view.View;

class SpacerAccountsClickListener implements
		android.view.View.OnClickListener {
	final PrefAccounts accountsScreen;
	SpacerAccountsClickListener(PrefAccounts prefAccounts) {
		accountsScreen = prefAccounts;
	}

	@Override
	public void onClick(View v) {
		// do nothing
	}
};
