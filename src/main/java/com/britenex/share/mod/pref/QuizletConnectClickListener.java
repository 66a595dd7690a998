/*
 * Dialog button listener that passes the accounts screen to IntentLauncher.startQuizletAuth,
 * whichever button index was pressed.
 */
package com.britenex.share.mod.pref;

import android.content.DialogInterface;
import com.app.share.IntentLauncher;

class QuizletConnectClickListener implements
		android.content.DialogInterface.OnClickListener {
	final PrefAccounts accountsScreen;
	QuizletConnectClickListener(PrefAccounts prefAccounts) {
		accountsScreen = prefAccounts;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		IntentLauncher.startQuizletAuth(accountsScreen);
	}
};
