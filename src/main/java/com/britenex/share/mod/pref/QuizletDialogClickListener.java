/*
 * Chooses which dialog the accounts screen opens when this view is clicked, based on
 * quizletAuthToken and quizletUser.
 */
package com.britenex.share.mod.pref;

import android.view.View;

class QuizletDialogClickListener implements
		android.view.View.OnClickListener {
	final PrefAccounts accountsScreen;

	QuizletDialogClickListener(PrefAccounts prefAccounts) {
		accountsScreen = prefAccounts;
	}

	@Override
	public void onClick(View view) {
		// Both fields must be non-null. Dialog 41 needs both to be non-empty, and an empty token
		// or an empty user leads to dialog 40.
		if (accountsScreen.quizletAuthToken.length() > 0
				&& accountsScreen.quizletUser.length() > 0) {
			accountsScreen.showDialog(41);
		} else {
			accountsScreen.showDialog(40);
		}
	}
};
