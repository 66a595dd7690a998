/*
 * Stand-in for material-dialogs' ColorChooserDialog.Builder (obfuscated name i).
 */
package com.afollestad.materialdialogs.color;

import android.app.Activity;

public class i {
    private final Activity activity;
    private CharSequence title;

    public <T extends Activity & j> i(T activity, int titleRes) {
        this.activity = activity;
        title = activity.getText(titleRes);
    }

    /** titleSub */
    public i a(int titleRes) {
        title = activity.getText(titleRes);
        return this;
    }

    /** show */
    public b b() {
        b dialog = new b(activity, title);
        dialog.show();
        return dialog;
    }
}
