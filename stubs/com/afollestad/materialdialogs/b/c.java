/*
 * Stand-in for material-dialogs' MaterialSimpleListItem: a text with an icon.
 */
package com.afollestad.materialdialogs.b;

public class c {
    final CharSequence content;
    final int icon;

    c(CharSequence content, int icon) {
        this.content = content;
        this.icon = icon;
    }

    @Override
    public String toString() {
        return content == null ? "" : content.toString();
    }
}
