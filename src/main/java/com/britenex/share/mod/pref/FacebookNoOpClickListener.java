package com.britenex.share.mod.pref;

import android.view.View;

class FacebookNoOpClickListener implements
		android.view.View.OnClickListener {
	final PrefAccounts accountsScreen;

	FacebookNoOpClickListener(PrefAccounts prefAccounts) {
		accountsScreen = prefAccounts;
	}

	@Override
	public void onClick(View v) {
		// do nothing
	}
};
