package com.britenex.share.mod.pref;

/**
 * Looks up the Dropbox display name on its own thread, since accountInfo is a network call.
 */
class DropboxAccountInfoThread extends Thread {
	final PrefAccounts accountsScreen;
	DropboxAccountInfoThread(PrefAccounts _acountsScreen) {
		accountsScreen = _acountsScreen;
	}

	@Override
	public void run() {
		try {
			accountsScreen.dropboxUser = accountsScreen.dropboxApi.api
					.accountInfo().displayName;
		} catch (com.dropbox.client2.exception.DropboxException e) {
			// the user name stays as it was; the status is refreshed anyway
		}
		// Sent even after a failure so the status always refreshes; 2 matches AccountsHandler.
		accountsScreen.handler.sendEmptyMessage(2);
	}
};
