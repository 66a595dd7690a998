/*
 * Passes each radio button click to PrefScanner.selectScanner, which stores the choice for that
 * button.
 */
package com.britenex.share.mod.scanner;

import android.view.View;

class ScannerRadioClickListener implements View.OnClickListener {
	
	final PrefScanner scanner;

	ScannerRadioClickListener(PrefScanner scanner) {
		this.scanner = scanner;
	}

	@Override
	public void onClick(View v) {
		scanner.selectScanner(v);
	}

}
