/*
 * Calls updateDropboxStatus on the accounts screen for each message whose what code is 2. It runs
 * on the looper of the thread that created the handler.
 */
package com.britenex.share.mod.pref;

import android.os.Handler;
import android.os.Message;

class AccountsHandler extends Handler {
	final PrefAccounts accountsScreen;
	AccountsHandler(PrefAccounts _accountsScreen) {
		accountsScreen = _accountsScreen;
	}

	@Override
	public void handleMessage(Message msg) {
		// Other codes are ignored. DropboxAccountInfoThread sends code 2 from its worker thread,
		// so the status redraw happens back on this handler's thread.
		switch (msg.what) {
		case 2:
			accountsScreen.updateDropboxStatus();
			break;
		}
	}
};
