/*
 * Stand-in for material-dialogs' ButtonCallback (obfuscated name n):
 * a(h) on the negative button, b(h) on the positive one, c(h) on the neutral one.
 */
package com.afollestad.materialdialogs;

public abstract class n {

    public n() {
    }

    /** onNegative */
    public void a(h dialog) {
    }

    /** onPositive */
    public void b(h dialog) {
    }

    /** onNeutral */
    public void c(h dialog) {
    }
}
