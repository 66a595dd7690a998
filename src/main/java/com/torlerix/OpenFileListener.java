/*
 * Opens a fixed file from the entry editor on click by handing its absolute path to
 * IntentLauncher.openFile, with the editor as context and 0 as the last argument.
 */
package com.torlerix;

import android.view.View;

import com.app.share.IntentLauncher;

import java.io.File;

class OpenFileListener implements View.OnClickListener {
    final EditEntry editEntry;
    final File file;

    OpenFileListener(EditEntry editEntry, File file) {
        this.editEntry = editEntry;
        this.file = file;
    }

    public void onClick(View view) {
        IntentLauncher.openFile(this.editEntry, this.file.getAbsolutePath(), 0);
    }
}
