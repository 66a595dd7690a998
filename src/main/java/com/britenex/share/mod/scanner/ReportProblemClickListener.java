/*
 * Click handler that builds the scanner's status report and sends it through
 * FormatUtils.sendDeviceReport.
 */
package com.britenex.share.mod.scanner;

import android.view.View;

import com.britenex.share.utils.FormatUtils;

class ReportProblemClickListener implements View.OnClickListener {
	
	final PrefScanner scanner;

	ReportProblemClickListener(PrefScanner scanner) {
		this.scanner = scanner;
	}

	@Override
	public void onClick(View v) {
		FormatUtils.sendDeviceReport(scanner, scanner.buildStatusReport());
	}

}
