/*
 * Opens the store page for the demo's package through a market URI and closes the detail screen;
 * if no activity can handle the URI, the screen stays open and a toast is shown instead.
 */
package com.britenex.share.mod.promo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class GetProClickListener implements View.OnClickListener {

	final ViewDemoDetail detail;

	GetProClickListener(ViewDemoDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + detail.pkgName));
		try {
			detail.startActivity(intent);
			detail.finish();
		} catch (ActivityNotFoundException anfe) {
			Toast.makeText(detail, "Couldn't launch the play store", Toast.LENGTH_LONG).show();
		}
	}
}
