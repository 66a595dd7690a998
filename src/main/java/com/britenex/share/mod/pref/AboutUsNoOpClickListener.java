/*
 * View click listener for the about-us screen. Its onClick ignores every click and it only keeps
 * the screen reference it was given.
 */
package com.britenex.share.mod.pref;

import android.view.View;

class AboutUsNoOpClickListener implements View.OnClickListener {
	final PrefAboutUs2 aboutUsScreen;
	AboutUsNoOpClickListener(PrefAboutUs2 _aboutUsScreen) {
		aboutUsScreen = _aboutUsScreen;
	}

	@Override
	public void onClick(View v) {
		// do nothing
	}
};
