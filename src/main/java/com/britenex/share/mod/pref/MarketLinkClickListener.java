/*
 * Opens a market search for the publisher named in the URI by starting a view intent from the
 * about-us screen.
 */
package com.britenex.share.mod.pref;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class MarketLinkClickListener implements View.OnClickListener {
	final PrefAboutUs2 aboutUsScreen;

	MarketLinkClickListener(PrefAboutUs2 _aboutUsScreen) {
		aboutUsScreen = _aboutUsScreen;
	}

	@Override
	public void onClick(View v) {
		final Uri gpUri = Uri.parse("market://search?q=pub:Example Soft");
		final Intent intent = new Intent(Intent.ACTION_VIEW, gpUri);
		// If no installed app handles market: URIs, startActivity throws ActivityNotFoundException
		// into this click.
		aboutUsScreen.startActivity(intent);
	}
};
