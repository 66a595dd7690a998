/*
 * When already authorized, it loads the spreadsheet list; otherwise it opens the account screen so
 * the user can sign in first.
 */
package com.torlerix;

import android.view.View;

import com.torlerix.data.ActivityLauncher;

class ListImportGDocsSignInListener implements View.OnClickListener {

	final ListImportGDocs1 docs;

	ListImportGDocsSignInListener(ListImportGDocs1 docs) {
		this.docs = docs;
	}

	@Override
	public void onClick(View v) {
		if (this.docs.googleAuth.authorized) {
			this.docs.loadSheetList();
		} else {
			ActivityLauncher.startAccounts(this.docs);
		}
	}
	
}
