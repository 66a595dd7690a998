/*
 * Stand-in for the support library's ActionBar (obfuscated name a), wrapping the framework ActionBar.
 */
package android.support.v7.a;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;

public class a_2 {
    private final ActionBar bar;

    a_2(ActionBar bar) {
        this.bar = bar;
    }

    /** setDisplayShowHomeEnabled */
    public void a(boolean show) {
        if (bar != null) bar.setDisplayShowHomeEnabled(show);
    }

    /** setDisplayHomeAsUpEnabled */
    public void b(boolean show) {
        if (bar != null) bar.setDisplayHomeAsUpEnabled(show);
    }

    /** setHomeButtonEnabled */
    public void c(boolean enabled) {
        if (bar != null) bar.setHomeButtonEnabled(enabled);
    }

    /** setBackgroundDrawable */
    public void a(Drawable background) {
        if (bar != null) bar.setBackgroundDrawable(background);
    }
}
