package com.torlerix;

import android.view.View;

import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.q;

class LocalBackupDialogItemListener implements q {
    final PrefBackupLocal11 owner;

    LocalBackupDialogItemListener(PrefBackupLocal11 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void a(h dialog, View itemView, int which, CharSequence text) {
        this.owner.onBackupChoice(which);
    }
}
