package com.torlerix;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UpdateHandler extends Handler {
    final ViewUpdate updateViewUpdate;

    UpdateHandler(ViewUpdate viewUpdate) {
        this.updateViewUpdate = viewUpdate;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.updateViewUpdate.progressDialog.setMessage(this.updateViewUpdate.fieldTitle);
                return;
            case 1:
                this.updateViewUpdate.progressDialog.dismiss();
                String message = this.updateViewUpdate.selectedIndex > 0 ? this.updateViewUpdate.fieldTitle : String.format("%d items updated", new Object[]{Integer.valueOf(this.updateViewUpdate.updateResult)});
                Toast.makeText(this.updateViewUpdate, message, 1).show();
                return;
            default:
                return;
        }
    }
}
