/*
 * Stand-in for material-dialogs' MaterialSimpleListItem.Builder (obfuscated name d).
 */
package com.afollestad.materialdialogs.b;

import android.content.Context;

public class d {
    private CharSequence content;
    private int icon;

    public d(Context context) {
    }

    /** content */
    public d a(CharSequence content) {
        this.content = content;
        return this;
    }

    /** icon */
    public d a(int iconRes) {
        icon = iconRes;
        return this;
    }

    /** build */
    public c a() {
        return new c(content, icon);
    }
}
