/*
 * Background deletion of every file named in PrefAdmintools.unusedImages from the image folder. It
 * reports progress per file through updateProgress and sends what=2 when finished.
 */
package com.torlerix;

import com.torlerix.data.MyApp;

import java.io.File;

class PrefAdmintoolsDeleteThread extends Thread {
    private final PrefAdmintools admintools;

    PrefAdmintoolsDeleteThread(PrefAdmintools _admintools)
      {admintools = _admintools;}

    public void run()
      {
       // Reset first so the count reflects only this run.
       admintools.removedCount = 0;
       for (String image : admintools.unusedImages)
         {
          File attachmentFile = new File(MyApp.imageDir, image);
          if (attachmentFile.delete())
           admintools.removedCount++;
          admintools.updateProgress("Deleting attachments..." + admintools.removedCount);
          try
            {Thread.sleep(100);}
          catch (InterruptedException e) {}
         }

       admintools.resultText = admintools.removedCount + " image files removed";
       admintools.handler.sendEmptyMessage(2);
      }
  }
