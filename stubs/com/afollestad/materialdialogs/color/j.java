/*
 * Stand-in for material-dialogs' ColorChooserDialog.ColorCallback (obfuscated name j).
 */
package com.afollestad.materialdialogs.color;

public interface j {

    void a(b dialog, int color);
}
