/*
 * Tests automatic backup. PrefBackupConfig10 saves its switch, interval and count when paused, and
 * books or clears a repeating alarm that starts BackupService10 with backup type 0. A service run
 * writes a timestamp-named .schd.msz file, prunes older scheduled backups down to the configured
 * count and logs each step. When ListTop is destroyed it starts the service with type 1 if the
 * data changed, unless key_backup_skip_auto is set, in which case it only resets that flag. Before
 * each test, seed empties the demo data directory and inserts one worksheet so there is data to
 * back up.
 */
package com.britenex.torlerix.mod.backup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.britenex.formsxpressdemo.R;
import com.torlerix.BackupLocalTest;
import com.torlerix.ListTop;
import com.torlerix.PrefBackupConfig10;
import com.torlerix.Ui;
import com.torlerix.data.DBAdapter;
import com.torlerix.data.MyApp;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

/** Automatic backup: its settings, the alarm, the service and the backup on ListTop's exit. */
@RunWith(RobolectricTestRunner.class)
public class AutoBackupTest {
    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    File dir = new File(MyApp.backupDir);

    @Before
    public void seed() {
        // Files left over from earlier tests would change the counts below, so the directory is
        // emptied and the backup folder is made again.
        BackupLocalTest.clear(new File(MyApp.demoDataDir));
        dir.mkdirs();
        DBAdapter db = new DBAdapter(app).open();
        // One row is enough for the database to hold data worth backing up.
        db.insertL001("Visits", "", 0, 0, "", 0);
        db.close();
    }

    static void pick(int item) {
        // Clicks an item in the newest dialog, then idles so the click's effect is applied before
        // the next step.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsAreSavedAndScheduleTheBackupService() {
        ActivityController<PrefBackupConfig10> c = Robolectric.buildActivity(PrefBackupConfig10.class).setup();
        PrefBackupConfig10 screen = c.get();
        // The switch turns backups on, and the button opens the interval list. Item 2 is saved as
        // the string "2".
        screen.findViewById(R.id.sw_01).performClick();
        screen.findViewById(R.id.bt_01).performClick();
        pick(2);
        ((EditText) screen.findViewById(R.id.et_01)).setText("3");
        // Pausing saves the settings and books the alarm, so nothing is read before pause runs.
        c.pause();
        assertTrue(prefs.getBoolean("backup_enabled", false));
        assertEquals("2", prefs.getString("backup_interval", ""));
        assertEquals(3, prefs.getInt("key_backup_count", 0));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // 259200000 ms is 3 × 86400000, which is three days, for interval choice "2".
        assertEquals(259200000L, alarm.getIntervalMs());
        Intent service = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(BackupService10.class.getName(), service.getComponent().getClassName());
        // Type 0 marks a scheduled run, as opposed to type 1 for the exit backup.
        assertEquals(0, service.getIntExtra("mExtraBackupType", -1));

        // Resuming first lets the next pause save again. Switching off and pausing removes the
        // alarm.
        c.resume();
        screen.findViewById(R.id.sw_01).performClick();
        c.pause();
        assertNull(alarms.getNextScheduledAlarm());
    }

    static BackupService10 run(Intent intent) throws Exception {
        // Starts the service with start id 1 and waits until it stops itself, so callers see a
        // finished backup.
        BackupService10 service = Robolectric.buildService(BackupService10.class, intent).create().startCommand(0, 1).get();
        Ui.waitFor(() -> shadowOf(service).isStoppedBySelf());
        return service;
    }

    @Test
    public void scheduledBackupWritesPrunesAndLogs() throws Exception {
        // A count of 2 keeps the two newest scheduled backups.
        prefs.edit().putInt("key_backup_count", 2).commit();
        // There are two old .schd files and one .auto file. With count 2, the new .schd file and
        // the 2002 one are kept, the 2001 .schd file is removed, and .auto files are not touched,
        // leaving 3 files.
        for (String old : new String[] {"2001_01_01_00_00_00.schd.msz", "2002_01_01_00_00_00.schd.msz", "2001_01_01_00_00_00.auto.msz"})
            new File(dir, old).createNewFile();
        run(new Intent(app, BackupService10.class).putExtra("mExtraBackupType", 0));
        String[] files = dir.list();
        Arrays.sort(files);
        assertEquals(3, files.length);
        assertEquals("2001_01_01_00_00_00.auto.msz", files[0]);
        assertEquals("2002_01_01_00_00_00.schd.msz", files[1]);
        // The new name is a four-digit year followed by five two-digit fields, and the file must
        // not be empty.
        assertTrue(files[2], files[2].matches("\\d{4}(_\\d\\d){5}\\.schd\\.msz") && new File(dir, files[2]).length() > 0);
        // The log is read from the demo data directory, and each step of the run must appear in
        // it.
        String log = new String(Files.readAllBytes(new File(MyApp.demoDataDir, "log_backup.txt").toPath()));
        assertTrue(log, log.contains("Backup start by scheduled") && log.contains("Online backup disabled")
                && log.contains("Removed old backups: 1") && log.contains("Backup completed"));
    }

    @Test
    public void listTopExitBacksUpChangedDataUnlessRestoreSkipsIt() throws Exception {
        // The database is dated five seconds back. The first destroy is then stopped only by the
        // skip flag, which that destroy also clears.
        app.getDatabasePath("data").setLastModified(System.currentTimeMillis() - 5000);
        prefs.edit().putBoolean("key_backup_skip_auto", true).commit();
        // destroy runs ListTop's exit check for a backup.
        Robolectric.buildActivity(ListTop.class).setup().destroy();
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(prefs.getBoolean("key_backup_skip_auto", true));

        Robolectric.buildActivity(ListTop.class).setup().destroy();
        Intent started = shadowOf(app).getNextStartedService();
        // Type 1 marks the backup started when ListTop exits.
        assertEquals(1, started.getIntExtra("mExtraBackupType", -1));
        // backup names hold whole seconds: the data's last change lies in an earlier second than the backup
        app.getDatabasePath("data").setLastModified(System.currentTimeMillis() - 2000);
        run(started);
        // After the run, the only file is the exit backup, with the .auto suffix.
        assertTrue(dir.list()[0], dir.list()[0].endsWith(".auto.msz"));

        // This time the newest backup is newer than the data, so the exit starts no service.
        Robolectric.buildActivity(ListTop.class).setup().destroy();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
