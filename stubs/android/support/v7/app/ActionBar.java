/*
 * Stand-in for the support library's ActionBar, wrapping the framework ActionBar.
 */
package android.support.v7.app;

import android.graphics.drawable.Drawable;

public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setDisplayShowHomeEnabled(boolean show) {
        // Calls do nothing when there is no framework bar; the real getSupportActionBar returns
        // null in that case instead.
        if (bar != null) bar.setDisplayShowHomeEnabled(show);
    }

    public void setDisplayHomeAsUpEnabled(boolean show) {
        if (bar != null) bar.setDisplayHomeAsUpEnabled(show);
    }

    public void setHomeButtonEnabled(boolean enabled) {
        if (bar != null) bar.setHomeButtonEnabled(enabled);
    }

    public void setBackgroundDrawable(Drawable background) {
        if (bar != null) bar.setBackgroundDrawable(background);
    }
}
