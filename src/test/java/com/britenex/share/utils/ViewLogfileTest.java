/*
 * Follows a backup notification to the log viewer. A log line is written into the demo data
 * directory and the notification's content intent is built into ViewLogfile. The screen must show
 * that line under a "Backup" title. Its first menu item, once confirmed, empties both the file at
 * BackupManager.backupLogFile and the text view.
 */
package com.britenex.share.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.app.share.ViewIds;
import com.britenex.torlerix.mod.backup.BackupManager;
import com.torlerix.data.MyApp;
import com.torlerix.data.NotificationHelper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewLogfileTest {

    @Test
    public void notificationOpensTheLogWhichCanBeCleared() {
        Application app = RuntimeEnvironment.getApplication();
        // The directory has to exist before LogWriter writes into it.
        new File(MyApp.demoDataDir).mkdirs();
        new LogWriter(MyApp.demoDataDir, 2).log("Backup complete");
        new NotificationHelper(app).showBackupNotification("1 file", "Forms Xpress Online backup", "done");

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The PendingIntent is unwrapped to its saved intent, so the screen opens exactly as a tap
        // on the notification would open it.
        Intent open = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        ViewLogfile screen = Robolectric.buildActivity(ViewLogfile.class, open).setup().get();
        TextView text = (TextView) screen.findViewById(ViewIds.tv_01);
        assertEquals("Backup", screen.getActionBar().getTitle().toString()); // the action bar draws the title and holds the menu
        // Each log line ends with the message and a newline, after a space that follows whatever
        // prefix LogWriter adds.
        assertTrue(text.getText().toString().endsWith(" Backup complete\n"));

        shadowOf(screen).clickMenuItem(0);
        // The positive button confirms clearing the log.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the work posted by the confirmation run before the file and view are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The cleared file is read through BackupManager.backupLogFile, so this only passes while
        // that path matches the file LogWriter wrote.
        assertEquals(0, new File(BackupManager.backupLogFile).length());
        assertEquals("", text.getText().toString());
    }
}
