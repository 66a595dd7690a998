package com.torlerix;

import android.view.View;

import com.app.share.IntentLauncher;

import java.io.File;

class OpenFileListener implements View.OnClickListener {
    final EditEntry updateEditEntry;
    final File file;

    OpenFileListener(EditEntry editEntry, File file) {
        this.updateEditEntry = editEntry;
        this.file = file;
    }

    public void onClick(View view) {
        IntentLauncher.openFile(this.updateEditEntry, this.file.getAbsolutePath(), 0);
    }
}
