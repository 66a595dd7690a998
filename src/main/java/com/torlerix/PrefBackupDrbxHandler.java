/*
 * Runs on the handler's looper and applies Dropbox worker results by message code. Codes 1 and 2
 * refresh the views. Codes 3 to 6 first dismiss the progress dialog. Code 3 then logs the restore
 * outcome and picks dialog 21 or 22, code 4 shows the delete toast, code 5 shows dialog 10, and
 * code 6 shows dialog 20.
 */
package com.torlerix;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class PrefBackupDrbxHandler extends Handler {
    private final PrefBackupDrbx drbx;

    PrefBackupDrbxHandler(PrefBackupDrbx _drbx)
      {drbx = _drbx;}

    public void handleMessage(Message msg)
      {
       switch (msg.what)
         {
          case 0:
            drbx.progressDialog.setMessage(drbx.message);
            break;

          // Code 1 follows the account lookup and code 2 follows the backup search; both only
          // redraw.
          case 1:
          case 2:
            drbx.updateViews();
            break;

          case 3:
            drbx.progressDialog.dismiss();
            // A cancelled run still dismisses the dialog, but it skips both the log line and the
            // result dialog.
            if (drbx.cancelled)
              return;

            if (drbx.errorCode > 0)
              {
               drbx.restoreLog.log("Restore failed\n");
               drbx.showDialog(21);
              }
            else
              {
               drbx.restoreLog.log("Restore completed\n");
               drbx.showDialog(22);
              }

            break;

          case 4:
            drbx.progressDialog.dismiss();
            // On success the toast shows fixed text instead of drbx.message.
            Toast.makeText(drbx, drbx.errorCode > 0 ? drbx.message : "All dropbox folders removed", Toast.LENGTH_LONG).show();
            drbx.refreshAfterDelete();
            break;

          case 5:
            drbx.progressDialog.dismiss();
            drbx.showDialog(10);
            break;

          case 6:
            drbx.progressDialog.dismiss();
            drbx.showDialog(20);

            break;
         }
      }
  }
