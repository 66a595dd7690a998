/*
 * Button click handler that runs its PrefScanner's testSelectedScanner; the clicked view is not
 * passed on.
 */
package com.britenex.share.mod.scanner;

import android.view.View;

class TestScannerClickListener implements View.OnClickListener {
	
	final PrefScanner scanner;

	TestScannerClickListener(PrefScanner scanner) {
		this.scanner = scanner;
	}

	@Override
	public void onClick(View v) {
		scanner.testSelectedScanner();
	}

}
