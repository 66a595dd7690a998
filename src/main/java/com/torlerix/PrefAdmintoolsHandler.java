/*
 * Runs on the handler's looper and applies results that the admintools worker threads post by
 * message code. Code 0 updates the progress text, code 1 shows the analysis result, and code 2
 * shows the deletion count.
 */
package com.torlerix;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class PrefAdmintoolsHandler extends Handler {
    private final PrefAdmintools admintools;

    PrefAdmintoolsHandler(PrefAdmintools _admintools)
      {
       admintools = _admintools;
      }

    public void handleMessage(Message msg)
      {
       switch (msg.what)
         {
          // Shows statusText, which must be set before this message is sent.
          case 0:
            admintools.progressDialog.setMessage(admintools.statusText);
            break;

          case 1:
            admintools.progressDialog.dismiss();
            // The title comes from jobNames at selectedJob, and the path from imagePath.
            admintools.showAnalysisResult(PrefAdmintools.jobNames[admintools.selectedJob], admintools.imagePath());
            break;

          case 2:
            admintools.progressDialog.dismiss();
            // The toast text is rebuilt from removedCount rather than read from resultText.
            String contents = admintools.removedCount + " image files removed";
            Toast.makeText(admintools, contents, Toast.LENGTH_LONG).show();

            break;
         }
      }
  }
