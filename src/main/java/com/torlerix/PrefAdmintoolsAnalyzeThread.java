/*
 * Background analysis of the image folder against the attachment names stored in the database. It
 * compares the file names on disk with the names from EntryOperations.collectAttachmentNames, and
 * writes two sets onto PrefAdmintools: unusedImages (files with no record) and orphanRecords
 * (records with no file). It also builds an HTML report in resultText. When done, it closes the
 * database and sends what=1 to the admintools handler. The shown PrefAdmintoolsHandler dismisses
 * the progress dialog for that code and shows the result. PrefAdmintoolsDeleteThread later deletes
 * exactly the files in unusedImages, so it depends on this run.
 */
package com.torlerix;

import com.torlerix.data.EntryOperations;
import com.torlerix.data.MyApp;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

class PrefAdmintoolsAnalyzeThread extends Thread {
    private final PrefAdmintools admintools;

    PrefAdmintoolsAnalyzeThread(PrefAdmintools _admintools)
      {admintools = _admintools;}

    public void run()
      {
       // The database is opened here and closed only after both sets are filled, because
       // collectAttachmentNames reads through dbHelper.
       admintools.dbHelper.open();

       EntryOperations entryOperations = new EntryOperations(admintools, admintools.dbHelper);
       Set<String> attachments = entryOperations.collectAttachmentNames();
       Set<String> images = new HashSet<String>();
       // Both shared sets are replaced with new empty ones on every run, so results from an
       // earlier analysis never carry over.
       admintools.unusedImages = new HashSet<String>();
       admintools.orphanRecords = new HashSet<String>();

       StringBuilder text = new StringBuilder();
       text.append("It will delete unused image files in image folder");
       text.append("<br><br>");
       text.append("If you don't feel comfortable, please make the backup of image folder before running this job.");
       text.append("<br><br><br>");
       text.append("<b>ANALYSIS</b>");
       text.append("<br><br>");

       File dirObj = new File(MyApp.imageDir);
       // listFiles returns null when the path is not a readable directory; the null check then
       // leaves images empty.
       File[] fileList = dirObj.listFiles();
       if (fileList != null && fileList.length > 0)
         for (File attachmentFile : fileList)
           {
            String imageName = attachmentFile.getName();
            // Any name containing "nomedia" is left out, so it is never counted or offered for
            // deletion.
            if (!imageName.contains("nomedia"))
              images.add(imageName);
           }
       text.append("Image folder full path:<br>" + dirObj.getAbsolutePath() + "<br>");
       text.append("<br>");

       // Example: files a.jpg, b.jpg and .nomedia with attachments {a.jpg, c.jpg} give images
       // {a.jpg, b.jpg} and unused {b.jpg}.
       for (String image : images)
         if (!attachments.contains(image))
           admintools.unusedImages.add(image);
       text.append("Number of all image files in image folder: " + images.size() + "<br>");
       text.append("Number of unused image files: " + admintools.unusedImages.size() + "<br>");

       text.append("<br>");

       if (admintools.unusedImages.size() == 0)
         text.append("&nbsp;&nbsp;No problem found!!!!!<br>");
       else
         {
          int nTemp = 0;
          // Entries are numbered from 1 in the set's iteration order, which HashSet does not fix.
          for (String unused : admintools.unusedImages)
            text.append("&nbsp;&nbsp;" + ++nTemp + ". " + unused + "<br>");
         }

       // Attachment names that have no file in the image folder
       for (String attachment : attachments)
         if (!images.contains(attachment))
           admintools.orphanRecords.add(attachment);

       admintools.resultText = text.toString();

       admintools.dbHelper.close();
       // Sent last, after resultText is set and the database is closed, so the handler sees
       // finished results.
       admintools.handler.sendEmptyMessage(1);
      }
  }
