/*
 * Dialog button listener that passes the accounts screen to IntentLauncher.startCramAuth,
 * whichever button index was pressed.
 */
package com.britenex.share.mod.pref;

import android.content.DialogInterface;
import com.app.share.IntentLauncher;

class CramConnectClickListener implements
		android.content.DialogInterface.OnClickListener {
	final PrefAccounts accountsScreen;
	CramConnectClickListener(PrefAccounts prefAccounts) {
		accountsScreen = prefAccounts;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		IntentLauncher.startCramAuth(accountsScreen);
	}
};
