/*
 * Pulls a text view's vertical padding in by negative fractions of its text size, so the glyphs
 * sit flush with its edges. The full constructor loads two separator strings, turns off font
 * padding, then computes the padding. adjustPadding picks the fractions from the typeface and, on
 * old platforms, from whether the text is a separator. Each recomputation reuses the stored right
 * padding.
 */
package com.britenex.share.mod.dialog.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.app.share.ShareStrings;

/**
 * This TextView draws text without top or bottom padding space.
 */
public class ZeroTopPaddingTextView extends TextView {

    /**
     * The only padding not derived from text size; adjustPadding and resetPadding both reapply it.
     */
    private int paddingRight = 0;
    private String numberSeparator = "";
    private String timeSeparator = "";

    public ZeroTopPaddingTextView(Context context) {
        this(context, null);
    }

    public ZeroTopPaddingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZeroTopPaddingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs first because adjustPadding compares the current text with these separators.
        loadSeparators();
        setIncludeFontPadding(false);
        adjustPadding();
    }

    /**
     * Load local resources
     */
    private void loadSeparators() {
        numberSeparator = getResources().getString(ShareStrings.number_picker_seperator);
        timeSeparator = getResources().getString(ShareStrings.time_picker_time_seperator);
    }

    /**
     * Built once so adjustPadding can compare the current typeface with them using equals.
     */
    private static final Typeface boldSansTypeface = Typeface.create("sans-serif",Typeface.BOLD);
    private static final Typeface boldCondensedTypeface = Typeface.create("sans-serif-condensed",Typeface.BOLD);

    public void adjustPadding() {
        // At text size 100 px these give top -32 and bottom -25. Any bold match uses 0.208 for
        // both, and the int cast truncates -20.8 to -20.
        float topAdjust = 0.328f;
        float bottomAdjust = 0.250f;
        if(getPaint().getTypeface() != null && getPaint().getTypeface().equals(Typeface.DEFAULT_BOLD)) {
            bottomAdjust = 0.208f;
            topAdjust = 0.208f;
        }
        if(getTypeface() != null && getTypeface().equals(boldSansTypeface)) {
            bottomAdjust = 0.208f;
            topAdjust = 0.208f;
        }
        if(getTypeface() != null && getTypeface().equals(boldCondensedTypeface)) {
            bottomAdjust = 0.208f;
            topAdjust = 0.208f;
        }
        
        // Custom bottom adjust for the separators if SDK version is older than 4.0
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH 
                && getText() != null 
                && (getText().toString().equals(numberSeparator) || getText().toString().equals(timeSeparator))) {
            // Set after the typeface checks, so it overrides a bold bottom value as well.
            bottomAdjust = 0.233f;
        }
        setPadding(0, (int)(-topAdjust * getTextSize()), paddingRight, (int)(-bottomAdjust * getTextSize()));
    }

    public void resetPadding() {
        // Always uses the bold fractions, whatever the typeface or text.
        setPadding(0, (int)(-0.208f * getTextSize()), paddingRight, (int)(-0.208f * getTextSize()));
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
        adjustPadding();
    }
}
