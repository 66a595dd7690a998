/*
 * Stand-in for material-dialogs' MaterialSimpleListItem: a text with an icon, made by its Builder.
 */
package com.afollestad.materialdialogs.simplelist;

import android.content.Context;

public class MaterialSimpleListItem {
    final CharSequence content;
    final int icon;

    MaterialSimpleListItem(CharSequence content, int icon) {
        this.content = content;
        this.icon = icon;
    }

    @Override
    public String toString() {
        return content == null ? "" : content.toString();
    }

    public static class Builder {
        private CharSequence content;
        private int icon;

        /**
         * The context is ignored; the library uses it to load the icon resource as a drawable.
         */
        public Builder(Context context) {
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder icon(int iconRes) {
            icon = iconRes;
            return this;
        }

        public MaterialSimpleListItem build() {
            return new MaterialSimpleListItem(content, icon);
        }
    }
}
