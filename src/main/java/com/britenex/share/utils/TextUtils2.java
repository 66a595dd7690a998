/*
 * Small text helpers for CSV quoting, null-safe trimming, measuring label width and checking for
 * ASCII.
 */
package com.britenex.share.utils;

import android.graphics.Paint;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

public class TextUtils2 {

    public static String quoteCsv(String string) {
        // Null becomes an empty field without quotes; the text say "hi" becomes "say ""hi""" with
        // the outer quotes added.
        if (string == null) return "";
        return ("\"" + string.replace("\"", "\"\"") + "\""); // wrap in quotes and double any inner quote
    }

    public static String trimOrEmpty(String string) {
        if (string == null) return "";
        return string.trim();
    }

    public static float maxTextWidth(float textSize, String[] texts) {

        float textWidth = 0;
        for (String str : texts) {
            Paint paint = new Paint();
            paint.setTextSize(textSize);
            float currLen = paint.measureText(str);
            if (currLen > textWidth) textWidth = currLen;
        }

        // An empty array returns just the textSize margin.
        return textWidth + textSize; // add margin to textWidth
    }

    /** Returns true if the string is pure ASCII. */
    public static boolean isAscii(String v) {
        CharsetEncoder asciiEncoder = Charset.forName("US-ASCII").newEncoder();
        // The empty string counts as ASCII.
        return asciiEncoder.canEncode(v);
    }

}
