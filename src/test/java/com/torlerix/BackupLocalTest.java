/*
 * Robolectric tests for the local backup list screen, each starting from a seeded database with
 * one sheet, one field titled Name and one entry whose first column is Alice. Each test opens
 * PrefBackupLocal11 with a backup mode extra and drives its list and the AlertDialogs it raises
 * through the open, listed, choose and clickLatest helpers. It then checks the backup folder on
 * disk and the database. Restore tests first make a backup, alter the data with changeData,
 * restore, and use assertDataBack to prove the seeded rows came back. The screen finishes work
 * after the triggering call returns, so helpers idle the main looper or wait with Ui.waitFor
 * before asserting.
 */
package com.torlerix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.britenex.formsxpressdemo.R;
import com.torlerix.data.DBAdapter;
import com.torlerix.data.MyApp;
import com.britenex.share.utils.ZipUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

/** Local backup list (PrefBackupLocal11): new backup, restore, delete, send, data transfer. */
@RunWith(RobolectricTestRunner.class)
public class BackupLocalTest {
    /**
     * Closed at the end of seed, changeData and assertDataBack; each of them reopens it before
     * use.
     */
    DBAdapter db;
    PrefBackupLocal11 screen;
    ListView list;

    @Before
    public void seed() {
        // Empties the demo data folder but keeps the folder itself, then recreates the backup
        // folder, which a cleared tree would lack.
        clear(new File(MyApp.demoDataDir));
        new File(MyApp.backupDir).mkdirs();
        db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        long sheet = db.insertL001("Visits", "", 0, 0, "", 0);
        db.insertL002(sheet, "Name", 0, 0, "", "", 0, "");
        // Thirty column values with only the first set; the remaining slots stay null.
        String[] cols = new String[30];
        cols[0] = "Alice";
        db.insertF001Default(sheet, cols);
        db.close();
    }

    /**
     * Depth-first delete: each child is cleared before it is deleted, so folders are already empty
     * when File.delete runs on them. The folder passed in is kept, and listFiles returning null
     * for a plain file or a missing path ends the recursion.
     */
    public static void clear(File dir) {
        File[] files = dir.listFiles();
        if (files != null) for (File f : files) { clear(f); f.delete(); }
    }

    void open(int mode) {
        // The tests pass 2 for the local backup list and 1 for the data transfer view, whose title
        // reads Data transfer.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PrefBackupLocal11.class).putExtra("mExtraBackupMode", mode);
        screen = Robolectric.buildActivity(PrefBackupLocal11.class, start).setup().get();
        list = screen.findViewById(R.id.lv_01);
    }

    int listed() {
        // Runs pending main-looper work first so the count reflects the latest load; -1 means no
        // adapter has been set yet, which newBackup clamps to 0.
        shadowOf(Looper.getMainLooper()).idle();
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    /** Taps the first backup, picks an option (0 restore, 1 delete, 2 send) and confirms it. */
    void choose(int option) {
        // Position 0 is the newest backup, because the list is ordered newest first.
        list.performItemClick(null, 0, 0);
        ((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(null, option, option);
        // Restore and delete each ask again in a confirmation dialog; send starts a chooser at
        // once, so nothing needs confirming.
        if (option < 2) clickLatest(AlertDialog.BUTTON_POSITIVE);
    }

    static void clickLatest(int button) {
        // Idling after the click lets the button's handler and any follow-up dialog run before the
        // caller asserts; the other test classes reuse this helper.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean latestShows(String button) {
        // Used as a wait condition: the positive button's label tells which result dialog has
        // appeared, such as Restart or Send to developer.
        return ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString().equals(button);
    }

    void newBackup() throws Exception {
        // Menu item 0 starts a backup, and the list growing by one marks it done. Example: with
        // one file listed, before is 1 and the wait ends at a count of 2.
        int before = Math.max(listed(), 0);
        screen.onOptionsItemSelected(new RoboMenuItem(0));
        Ui.waitFor(() -> listed() == before + 1);
    }

    void changeData() {
        db.open();
        // Changes the entry to Bob and deletes every field row, so a working restore shows up as
        // both rows returning.
        db.db.execSQL("update f001 set text01='Bob'");
        db.db.execSQL("delete from l002");
        db.close();
    }

    void assertDataBack() {
        db.open();
        // Exactly one of each seeded row must exist in f001, l002 and l001.
        assertEquals(1, db.countRowsWhere("f001", "text01='Alice'"));
        assertEquals(1, db.countRowsWhere("l002", "text01='Name'"));
        assertEquals(1, db.countRowsWhere("l001", "text01='Visits'"));
        db.close();
    }

    @Test
    public void newBackupIsListedNewestFirst() throws Exception {
        // An older .schd.msz file is present so the test can show that the new backup is placed
        // before it.
        new File(MyApp.backupDir, "2001_01_01_00_00_00.schd.msz").createNewFile();
        open(2);
        newBackup();
        String newest = screen.backupFiles.get(0);
        // The newest name must be four digits, then five underscore-separated two-digit groups,
        // ending in .manu.msz.
        assertTrue(newest, new File(newest).getName().matches("\\d{4}(_\\d\\d){5}\\.manu\\.msz"));
        // The folder count minus the older file must leave only the new backup.
        assertEquals(1, new File(MyApp.backupDir).list().length - 1);
    }

    @Test
    public void restoreBringsBackTheDataAndOffersRestart() throws Exception {
        open(2);
        newBackup();
        changeData();
        choose(0);
        // The positive button reads Restart once the restore has finished.
        Ui.waitFor(() -> latestShows("Restart"));
        assertDataBack();
        clickLatest(AlertDialog.BUTTON_POSITIVE);
        // Restarting launches ListTop and sets key_backup_skip_auto in the default preferences.
        assertEquals(ListTop.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("key_backup_skip_auto", false));
        String[] left = new File(MyApp.backupDir).list();
        // Sorting puts the digit-led backup name before data.tmp, so the two files can be checked
        // by position.
        java.util.Arrays.sort(left);
        assertEquals(2, left.length);
        assertTrue(left[0].endsWith(".manu.msz"));
        assertEquals("data.tmp", left[1]);
    }

    @Test
    public void brokenBackupGivesFailureDialogWithReport() throws Exception {
        // Plain bytes rather than an archive, so the restore must fail with a message containing
        // 222 and offer a report.
        Files.write(new File(MyApp.backupDir, "2001_01_01_00_00_00.manu.msz").toPath(), "broken".getBytes());
        open(2);
        listed();
        choose(0);
        Ui.waitFor(() -> latestShows("Send to developer"));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("222"));
        clickLatest(AlertDialog.BUTTON_POSITIVE);
        Intent mail = shadowOf(screen).getNextStartedActivity();
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The failed backup file is still on disk after the report intent starts.
        assertTrue(new File(MyApp.backupDir, "2001_01_01_00_00_00.manu.msz").isFile());
    }

    @Test
    public void truncatedXmlBackupLeavesTheDataInPlace() throws Exception {
        File xml = new File(MyApp.backupDir, "2001_01_01_00_00_00.xml");
        // The XML breaks off inside a row, so the zip itself opens but reading its content fails;
        // the dialog then shows 403 and the seeded rows remain.
        Files.write(xml.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?><database name='/com.britenex.formsxpressdemo/data'><table name='f001'><row><col name='text01'".getBytes());
        ZipUtils.compress(new File(MyApp.backupDir, "2001_01_01_00_00_00.manu.msz"), new String[] {xml.getPath()});
        xml.delete();
        open(2);
        listed();
        choose(0);
        Ui.waitFor(() -> latestShows("Send to developer"));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("403"));
        assertDataBack();
    }

    @Test
    public void deleteOneThenDeleteAll() throws Exception {
        // With three empty files, the one named only .msz is listed first, so choose(1) deletes it
        // and two remain.
        new File(MyApp.backupDir, "2001_01_01_00_00_00.manu.msz").createNewFile();
        new File(MyApp.backupDir, "2002_01_01_00_00_00.auto.msz").createNewFile();
        new File(MyApp.backupDir, "2002_01_01_00_00_00.msz").createNewFile(); // a restore's copy, listed first
        open(2);
        listed();
        choose(1);
        Ui.waitFor(() -> listed() == 2);
        String[] left = new File(MyApp.backupDir).list();
        java.util.Arrays.sort(left);
        assertArrayEquals(new String[] {"2001_01_01_00_00_00.manu.msz", "2002_01_01_00_00_00.auto.msz"}, left);
        // Menu item 1 deletes every backup after confirmation, leaving the folder empty.
        screen.onOptionsItemSelected(new RoboMenuItem(1));
        clickLatest(AlertDialog.BUTTON_POSITIVE);
        Ui.waitFor(() -> listed() == 0);
        assertEquals(0, new File(MyApp.backupDir).list().length);
    }

    @Test
    public void sendBackupByEmail() throws Exception {
        File backup = new File(MyApp.backupDir, "2001_01_01_00_00_00.manu.msz");
        backup.createNewFile();
        open(2);
        listed();
        choose(2);
        // The chooser wraps an ACTION_SEND of type application/msz whose stream points at the
        // backup's path.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/msz", send.getType());
        assertEquals(backup.getPath(), ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    @Test
    public void dataTransferRestoresFromTheDemoBackupFolder() throws Exception {
        open(2);
        newBackup();
        changeData();
        File made = new File(screen.backupFiles.get(0));
        // Drops the .manu part of the fresh backup's name before the screen is reopened in mode 1.
        File plain = new File(MyApp.backupDir, made.getName().replace(".manu", ""));
        assertTrue(made.renameTo(plain));
        ShadowBuild.setModel("another phone");
        open(1);
        assertEquals("Data transfer", screen.getTitle().toString());
        // Mode 1 shows the demo backup folder path in tv_currDir.
        assertEquals("/FormsXprDemo/backup", ((TextView) screen.findViewById(R.id.tv_currDir)).getText().toString());
        listed();
        list.performItemClick(null, 0, 0);
        ((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(null, 0, 0);
        // The first option shows the demo transfer message; confirming it restores the data and
        // offers Restart, and the renamed file stays in place.
        assertEquals(screen.getString(R.string.share_m_backup_transfer_demo_xml_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        clickLatest(AlertDialog.BUTTON_POSITIVE);
        Ui.waitFor(() -> latestShows("Restart"));
        assertDataBack();
        assertTrue(plain.isFile());
    }
}
