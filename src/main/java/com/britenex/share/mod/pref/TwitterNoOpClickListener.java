package com.britenex.share.mod.pref;

import android.view.View;

class TwitterNoOpClickListener implements
		android.view.View.OnClickListener {
	final PrefAccounts accountsScreen;
	TwitterNoOpClickListener(PrefAccounts prefAccounts) {
		accountsScreen = prefAccounts;
	}

	@Override
	public void onClick(View v) {
		// do nothing
	}
};
