package com.britenex.share.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class ColorSwatch {

	/** A swatch of the colour in the given size: a square, or a circle when round. */
	public static Drawable createDrawable(int width, int height, int color, boolean round) {
		GradientDrawable swatch = new GradientDrawable();
		swatch.setShape(round ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
		swatch.setColor(color);
		swatch.setSize(width, height);
		return swatch;
	}
}
