/*
 * Button click handler that passes the clicked view on to its PrefScanner's installScanner.
 */
package com.britenex.share.mod.scanner;

import android.view.View;

class ScannerButtonClickListener implements View.OnClickListener {
	
	final PrefScanner scanner;

	ScannerButtonClickListener(PrefScanner scanner) {
		this.scanner = scanner;
	}

	@Override
	public void onClick(View v) {
		scanner.installScanner(v);
	}

}
