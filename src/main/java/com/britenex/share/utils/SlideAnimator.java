/*
 * Slides a view horizontally by its own width over 400 ms, holding the end position. slideOut
 * moves it off to the left and then sets it GONE through HideOnAnimationEnd, while slideIn makes
 * it visible and moves it back in from the left.
 */
package com.britenex.share.utils;

import android.view.View;
import android.view.animation.TranslateAnimation;

public class SlideAnimator {

	public static void slideOut(View view) {
		// right to left
		TranslateAnimation animation = new TranslateAnimation(0, -view.getWidth(), 0, 0);
		animation.setDuration(400);
		animation.setFillAfter(true);
		view.startAnimation(animation);
		animation.setAnimationListener(new HideOnAnimationEnd(view));
	}

	public static void slideIn(View view) {
		// left to right
		TranslateAnimation animation = new TranslateAnimation(-view.getWidth(), 0, 0, 0);
		animation.setDuration(400);
		animation.setFillAfter(true);
		view.startAnimation(animation);
		view.setVisibility(View.VISIBLE);
	}

}
