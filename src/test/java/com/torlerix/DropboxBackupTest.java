/*
 * Robolectric tests for Dropbox linking, the Dropbox backup screen PrefBackupDrbx and the online
 * modes of the automatic backup service BackupService10. Before each test the system properties
 * dropbox.root and dropbox.user are set to a temporary folder and a user name, and the remote
 * backup and image folders appear under that folder. After each test both properties are cleared.
 * seed also empties the demo data folder and stores one sheet with an Alice entry, and linked
 * writes the preferences of a linked account so tests can skip the link dialog. Uploads run in the
 * service, which runService starts and waits on until it stops itself.
 */
package com.torlerix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.TextView;

import com.britenex.formsxpressdemo.R;
import com.britenex.share.mod.pref.PrefAccounts;
import com.britenex.torlerix.mod.backup.BackupService10;
import com.torlerix.data.DBAdapter;
import com.torlerix.data.MyApp;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Dropbox: linking, the Dropbox backup screen (PrefBackupDrbx) and the automatic backup's online modes, on the stand-in's folder. */
@RunWith(RobolectricTestRunner.class)
public class DropboxBackupTest {
    /**
     * A new folder for each test, which the rule deletes afterwards.
     */
    @Rule public TemporaryFolder temp = new TemporaryFolder();
    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * root is set in seed; images is the local image folder.
     */
    File root, images = new File(MyApp.imageDir);
    DBAdapter db = new DBAdapter(app);
    ActivityController<PrefBackupDrbx> controller;
    PrefBackupDrbx screen;

    @After
    public void dropStandInFolder() {
        // Clearing both properties keeps later test classes from seeing this class's folder and
        // user.
        System.clearProperty("dropbox.root");
        System.clearProperty("dropbox.user");
    }

    @Before
    public void seed() throws Exception {
        // The remote tree for this test lives under root; linking creates backup and image inside
        // it.
        root = temp.newFolder("dropbox");
        System.setProperty("dropbox.root", root.getPath());
        System.setProperty("dropbox.user", "Ann Example");
        BackupLocalTest.clear(new File(MyApp.demoDataDir));
        new File(MyApp.backupDir).mkdirs();
        images.mkdirs();
        db.open();
        long sheet = db.insertL001("Visits", "", 0, 0, "", 0);
        db.insertL002(sheet, "Name", 0, 0, "", "", 0, "");
        // Thirty columns, Alice first and the rest empty strings.
        db.insertF001Default(sheet, new String[] {"Alice", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""});
        db.close();
    }

    void linked() {
        // Marks Dropbox access active and stores ACCESS_KEY and ACCESS_SECRET; commit writes them
        // before any screen reads them.
        prefs.edit().putBoolean("key_dropbox_access_active", true).putString("ACCESS_KEY", "k").putString("ACCESS_SECRET", "s").commit();
    }

    String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    void open() throws Exception {
        controller = Robolectric.buildActivity(PrefBackupDrbx.class).setup();
        screen = controller.get();
        // Also ends when the client is not authorized, since an unlinked screen never fills
        // tv_latest.
        Ui.waitFor(() -> !text(R.id.tv_latest).isEmpty() || !screen.dropbox.authorized);
    }

    static void clickLatest(int button) {
        BackupLocalTest.clickLatest(button);
    }

    static void runService(Intent intent) throws Exception {
        // Runs one start command and waits until the service stops itself, which marks the end of
        // its work.
        BackupService10 service = Robolectric.buildService(BackupService10.class, intent).create().startCommand(0, 1).get();
        Ui.waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    /** The screen's backup button: count, confirm, then the background backup service uploads. */
    void backupNow() throws Exception {
        screen.findViewById(R.id.bt_01).performClick();
        // Waits until the count dialog is shown with its OK button. Confirming it only records a
        // service start, which Robolectric does not run, so the recorded intent is run here.
        Ui.waitFor(() -> BackupLocalTest.latestShows("OK") && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        clickLatest(AlertDialog.BUTTON_POSITIVE);
        runService(shadowOf(app).getNextStartedService());
    }

    @Test
    public void linkAndUnlinkOnTheBackupScreen() throws Exception {
        open();
        assertEquals("Not linked to Dropbox", text(R.id.tv_linker));
        // Confirming the link dialog completes on resume, which creates the backup and image
        // folders under root and reports that no backup exists yet.
        screen.findViewById(R.id.bt_db).performClick();
        clickLatest(AlertDialog.BUTTON_POSITIVE);
        controller.pause().resume();
        assertNotNull(prefs.getString("ACCESS_KEY", null));
        Ui.waitFor(() -> text(R.id.tv_account).equals("Ann Example") && !text(R.id.tv_latest).isEmpty());
        assertEquals("Linked to Dropbox", text(R.id.tv_linker));
        assertEquals("200. No backup found in Dropbox.", text(R.id.tv_latest));
        assertArrayEquals(new String[] {"backup", "image"}, sorted(root.list()));

        // Unlinking removes ACCESS_KEY and disables the backup button.
        screen.findViewById(R.id.bt_db).performClick();
        clickLatest(AlertDialog.BUTTON_POSITIVE);
        assertNull(prefs.getString("ACCESS_KEY", null));
        assertEquals("Not linked to Dropbox", text(R.id.tv_linker));
        assertFalse(screen.findViewById(R.id.bt_01).isEnabled());
    }

    /**
     * Sorts in place and returns the same array, because File.list gives no fixed order.
     */
    static String[] sorted(String[] names) {
        Arrays.sort(names);
        return names;
    }

    @Test
    public void linkAndUnlinkOnTheAccountsScreen() throws Exception {
        // PrefAccounts shows the Dropbox row when mExtraDbOn is set. Its button text changes from
        // Not linked to Link established with the account name, and back again on unlink.
        Intent start = new Intent(app, PrefAccounts.class).putExtra("mExtraDbOn", true);
        ActivityController<PrefAccounts> c = Robolectric.buildActivity(PrefAccounts.class, start).setup();
        Button row = c.get().findViewById(R.id.bt_db);
        assertEquals("Not linked", row.getText().toString());
        row.performClick();
        clickLatest(AlertDialog.BUTTON_POSITIVE);
        c.pause().resume();
        Ui.waitFor(() -> row.getText().toString().equals("Link established (Ann Example)"));
        assertNotNull(prefs.getString("ACCESS_KEY", null));
        row.performClick();
        clickLatest(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Not linked", row.getText().toString());
        assertNull(prefs.getString("ACCESS_KEY", null));
    }

    @Test
    public void choosingAnOnlineModeLinksDropbox() {
        ActivityController<PrefBackupConfig10> c = Robolectric.buildActivity(PrefBackupConfig10.class).setup();
        // Picking the third mode while unlinked goes through linking, leaving key_backup_online1
        // at 1; picking it again once linked stores 2.
        c.get().findViewById(R.id.bt_02).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        clickLatest(AlertDialog.BUTTON_POSITIVE);
        c.pause().resume();
        assertNotNull(prefs.getString("ACCESS_KEY", null));
        assertEquals(1, prefs.getInt("key_backup_online1", 0));
        c.get().findViewById(R.id.bt_02).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, prefs.getInt("key_backup_online1", 0));
    }

    @Test
    public void backupUploadsTheBackupAndSyncsImages() throws Exception {
        linked();
        // The local a.jpg must be uploaded and the remote stale.jpg removed, so the remote image
        // folder ends up matching the local one.
        Files.write(new File(images, "a.jpg").toPath(), new byte[] {1});
        new File(root, "image").mkdirs();
        new File(root, "image/stale.jpg").createNewFile();
        open();
        backupNow();
        String[] remote = new File(root, "backup").list();
        assertEquals(1, remote.length);
        assertTrue(remote[0], remote[0].matches("\\d{4}(_\\d\\d){5}\\.manu\\.msz"));
        assertArrayEquals(new String[] {"a.jpg"}, new File(root, "image").list());
        // The service's first notification must read Completed!, and after resume tv_latest starts
        // with the uploaded name.
        Notification done = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Completed!", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        controller.pause().resume();
        Ui.waitFor(() -> text(R.id.tv_latest).startsWith(remote[0]));
    }

    @Test
    public void restoreBringsDownTheNewestBackupAndMissingImages() throws Exception {
        linked();
        Files.write(new File(images, "a.jpg").toPath(), new byte[] {1});
        open();
        backupNow();
        // Local files and entries are wiped so the restore has to fetch both the backup and the
        // image from root.
        BackupLocalTest.clear(new File(MyApp.demoDataDir));
        new File(MyApp.backupDir).mkdirs();
        images.mkdirs();
        db.open();
        db.db.execSQL("delete from f001");
        db.close();

        screen.findViewById(R.id.bt_02).performClick();
        Ui.waitFor(() -> BackupLocalTest.latestShows("OK") && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The confirmation ends with the number of images missing locally.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith("Image files to download: 1"));
        clickLatest(AlertDialog.BUTTON_POSITIVE);
        Ui.waitFor(() -> BackupLocalTest.latestShows("Restart"));
        db.open();
        assertEquals(1, db.countRowsWhere("f001", "text01='Alice'"));
        db.close();
        assertTrue(new File(images, "a.jpg").isFile());
        clickLatest(AlertDialog.BUTTON_POSITIVE);
        assertEquals(ListTop.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void brokenNewestBackupGivesFailureDialog() throws Exception {
        linked();
        new File(root, "backup").mkdirs();
        // Only a corrupt archive sits remotely, so restoring it gives the 222 failure dialog and a
        // report email intent.
        Files.write(new File(root, "backup/2001_01_01_00_00_00.manu.msz").toPath(), "broken".getBytes());
        open();
        screen.findViewById(R.id.bt_02).performClick();
        Ui.waitFor(() -> BackupLocalTest.latestShows("OK") && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        clickLatest(AlertDialog.BUTTON_POSITIVE);
        Ui.waitFor(() -> BackupLocalTest.latestShows("Send to developer"));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("222"));
        clickLatest(AlertDialog.BUTTON_POSITIVE);
        assertEquals("support@mail.example", shadowOf(screen).getNextStartedActivity().getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void deleteAllDropboxFolders() throws Exception {
        linked();
        new File(root, "backup").mkdirs();
        new File(root, "backup/2001_01_01_00_00_00.manu.msz").createNewFile();
        new File(root, "image").mkdirs();
        new File(root, "image/a.jpg").createNewFile();
        open();
        // Delete all empties both remote folders, shows a toast and resets tv_latest to a 200.
        // message.
        screen.findViewById(R.id.bt_03).performClick();
        clickLatest(AlertDialog.BUTTON_POSITIVE);
        Ui.waitFor(() -> "All dropbox folders removed".equals(ShadowToast.getTextOfLatestToast()) && text(R.id.tv_latest).startsWith("200. "));
        assertEquals(0, new File(root, "backup").list().length + new File(root, "image").list().length);
        new File(root, "backup").delete(); // a folder that is gone: the thread's failure message is shown
        screen.findViewById(R.id.bt_03).performClick();
        clickLatest(AlertDialog.BUTTON_POSITIVE);
        // A toast beginning with Error 404 is expected because the backup folder no longer exists.
        Ui.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Delete failed\n\nError 404."));
    }

    @Test
    public void openAutoBackupSettingsAndShareTheLog() throws Exception {
        linked();
        open();
        // bt_04 opens PrefBackupConfig10 with mExtraIncludePhoto true, and bt_05 shares
        // log_backup.txt from the demo data folder through a chooser.
        screen.findViewById(R.id.bt_04).performClick();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(PrefBackupConfig10.class.getName(), settings.getComponent().getClassName());
        assertTrue(settings.getBooleanExtra("mExtraIncludePhoto", false));
        screen.findViewById(R.id.bt_05).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(new File(MyApp.demoDataDir, "log_backup.txt").getPath(), ((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    @Test
    public void automaticBackupOnlineModesUploadAfterTheLocalBackup() throws Exception {
        linked();
        Files.write(new File(images, "a.jpg").toPath(), new byte[] {1});
        // Backup type 0 is passed as the extra on the service intent, and the online mode is taken
        // from key_backup_online1.
        Intent alarm = new Intent(app, BackupService10.class).putExtra("mExtraBackupType", 0);
        prefs.edit().putInt("key_backup_online1", 1).commit();
        // Mode 1 uploads only the backup file, so no image appears remotely.
        runService(alarm);
        assertEquals(1, new File(root, "backup").list().length);
        assertFalse(new File(root, "image/a.jpg").exists());
        // The pause separates the two runs so the second backup gets its own file and the remote
        // folder holds two.
        Thread.sleep(1000);
        prefs.edit().putInt("key_backup_online1", 2).commit();
        // Mode 2 uploads the backup and also copies a.jpg into the remote image folder.
        runService(alarm);
        assertEquals(2, new File(root, "backup").list().length);
        assertTrue(new File(root, "image/a.jpg").isFile());
        // The log must record one uploaded file, the remote image folder and that the backup
        // completed.
        String log = new String(Files.readAllBytes(new File(MyApp.demoDataDir, "log_backup.txt").toPath()));
        assertTrue(log, log.contains("  file upload: 1") && log.contains("Dropbox folder: /image/") && log.contains("Dropbox backup completed"));
    }
}
