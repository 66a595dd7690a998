/*
 * Runnable that re-detects installed scanners and then refreshes the scanner screen.
 */
package com.britenex.share.mod.scanner;

class RefreshScannersRunnable implements Runnable {
	
	final PrefScanner scanner;

	RefreshScannersRunnable(PrefScanner scanner) {
		this.scanner = scanner;
	}

	@Override
	public void run() {
		// Detection runs first, so the radio checks and enabled state are computed from the fresh
		// results.
		scanner.detectInstalledScanners();
		scanner.updateRadioChecks();
		scanner.updateEnabledState();
	}

}
