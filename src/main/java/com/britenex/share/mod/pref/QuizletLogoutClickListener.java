/*
 * Clears the stored Quizlet auth token and user name in preferences and on the screen, then
 * redraws the Quizlet status.
 */
package com.britenex.share.mod.pref;

import android.content.DialogInterface;

class QuizletLogoutClickListener implements
		android.content.DialogInterface.OnClickListener {
	final PrefAccounts accountsScreen;
	QuizletLogoutClickListener(PrefAccounts prefAccounts) {
		accountsScreen = prefAccounts;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		accountsScreen.prefsEditor.putString("key_quizlet_auth_token", "");
		accountsScreen.prefsEditor.putString("quizlet_user", "");
		accountsScreen.prefsEditor.commit();
		// The empty fields make QuizletDialogClickListener pick dialog 40 on the next click.
		accountsScreen.quizletAuthToken = "";
		accountsScreen.quizletUser = "";
		accountsScreen.updateQuizletStatus();
	}
};
