/*
 * Runs on the looper of the thread that created it and turns the worker threads' numbered messages
 * into UI updates for the local backup screen; numbers other than 0 to 4 are ignored.
 */
package com.torlerix;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class LocalRestoreHandler extends Handler {
    final PrefBackupLocal11 owner;

    LocalRestoreHandler(PrefBackupLocal11 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            // 0 means the listing thread is done: hide the spinner and fill the list.
            case 0: {
                this.owner.progressBar.setVisibility(View.INVISIBLE);
                this.owner.setupBackupList();
                return;
            }
            // 1: dismiss the progress dialog, show statusMessage as a long toast, and reload the
            // list.
            case 1: {
                this.owner.progressDialog.dismiss();
                Toast.makeText(this.owner, this.owner.statusMessage, Toast.LENGTH_LONG).show();
                this.owner.refreshBackupList();
                return;
            }
            // 2 marks the end of a local restore. An errorCode above 0 logs a failure and shows
            // dialog 5; otherwise it logs success and shows dialog 6.
            case 2: {
                this.owner.progressDialog.dismiss();
                if(this.owner.errorCode > 0) {
                    this.owner.logger.writeLine("Restore failed\n");
                    this.owner.showDialogById(5);
                    return;
                }

                this.owner.logger.writeLine("Restore completed\n");
                this.owner.showDialogById(6);
                return;
            }
            // 3 is posted by the delete threads: dismiss the progress dialog and reload the list.
            case 3: {
                this.owner.progressDialog.dismiss();
                this.owner.refreshBackupList();
                return;
            }
            // 4 only updates the progress text; the dialog stays open.
            case 4: {
                this.owner.progressDialog.setMessage(this.owner.statusMessage);
                return;
            }
            default:
                break;
        }
    }
}
