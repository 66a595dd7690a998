/*
 * Shows progress from the update work on the update screen. Message 0 puts the current
 * statusMessage into the progress dialog, and message 1 closes the dialog and toasts the result;
 * other codes are ignored.
 */
package com.torlerix;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UpdateHandler extends Handler {
    final ViewUpdate viewUpdate;

    UpdateHandler(ViewUpdate viewUpdate) {
        this.viewUpdate = viewUpdate;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.viewUpdate.progressDialog.setMessage(this.viewUpdate.statusMessage);
                return;
            case 1:
                this.viewUpdate.progressDialog.dismiss();
                // If selectedIndex is above 0 the status text is shown, otherwise the count; for
                // example, updateResult 3 gives "3 items updated".
                String message = this.viewUpdate.selectedIndex > 0 ? this.viewUpdate.statusMessage : String.format("%d items updated", this.viewUpdate.updateResult);
                Toast.makeText(this.viewUpdate, message, Toast.LENGTH_LONG).show();
                return;
            default:
                return;
        }
    }
}
