/*
 * Forwards a click on the promo text to the manager, which opens the demo detail screen only while
 * the promo is enabled.
 */
package com.britenex.share.mod.promo;

import android.view.View;

class DemoPromoClickListener implements View.OnClickListener {

	final DemoPromoManager manager;

	DemoPromoClickListener(DemoPromoManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(View v) {
		// Go to the demo
		manager.openDemoDetail();
	}
}
