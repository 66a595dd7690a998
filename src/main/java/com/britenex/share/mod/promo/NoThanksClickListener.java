/*
 * Closes the demo detail screen when the decline text is pressed, with no other action.
 */
package com.britenex.share.mod.promo;

import android.view.View;

class NoThanksClickListener implements View.OnClickListener {

	final ViewDemoDetail detail;

	NoThanksClickListener(ViewDemoDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View v) {
		detail.finish();
	}
}
