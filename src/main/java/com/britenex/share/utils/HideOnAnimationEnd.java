package com.britenex.share.utils;

import android.view.View;
import android.view.animation.Animation;

// When animation ends, we will set the view's visibility to GONE.
final class HideOnAnimationEnd implements Animation.AnimationListener {
	final View view;

	HideOnAnimationEnd(View view) {
		this.view = view;
	}

	@Override public void onAnimationStart(Animation animation) {
	}

	/**
	 * GONE removes the view from layout once it has slid out, so its space is freed.
	 */
	@Override public void onAnimationEnd(Animation animation) {
		view.setVisibility(View.GONE);
	}

	@Override public void onAnimationRepeat(Animation animation) {
	}
}
