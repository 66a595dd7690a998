/*
 * Stand-in for material-dialogs' MaterialDialog (obfuscated name h), which no reachable registry
 * serves: a framework AlertDialog that m (the builder) fills.
 */
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;

public class h extends AlertDialog {

    h(Context context) {
        super(context);
    }
}
