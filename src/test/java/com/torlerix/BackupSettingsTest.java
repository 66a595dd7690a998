/*
 * Robolectric tests for the settings list MyPref, the admin tools image report, and the
 * shortcut-bar settings of ListTop and ListEntry. seed empties the demo data folder and inserts
 * one sheet, leaving db open for tests that add more rows. The shortcut tests close it before
 * starting activities. Each test drives screens through list clicks, dialog buttons and menu
 * items, then checks the next started intent, dialog text, toasts, files on disk or the labels in
 * a shortcut bar. Dialog helpers are shared with BackupLocalTest.
 */
package com.torlerix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.britenex.formsxpressdemo.R;
import com.torlerix.data.DBAdapter;
import com.torlerix.data.MyApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings (MyPref), admin tools and the shortcut-bar settings. */
@RunWith(RobolectricTestRunner.class)
public class BackupSettingsTest {
    /**
     * Left open by seed; each test closes it once its rows are in or before launching screens.
     */
    DBAdapter db;
    /**
     * Id of the sheet made in seed, used for extra field and entry rows and passed to ListEntry.
     */
    long sheet;

    @Before
    public void seed() {
        BackupLocalTest.clear(new File(MyApp.demoDataDir));
        db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        sheet = db.insertL001("Visits", "", 0, 0, "", 0);
    }

    /**
     * Clicks every row whose item, turned into a string, equals title. If nothing matches, nothing
     * is clicked, and a title that appears twice is clicked twice.
     */
    static void click(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (String.valueOf(list.getAdapter().getItem(i)).equals(title)) list.performItemClick(null, i, i);
    }

    @Test
    public void settingsEntriesOpenTheirScreensAndBackAsksToRestart() {
        MyPref pref = Robolectric.buildActivity(MyPref.class).setup().get();
        ListView list = pref.findViewById(android.R.id.list);
        List<String> started = new ArrayList<>();
        // Clicks each settings row in order and records what it started. A component is recorded
        // as its short class name without the package, followed by the mExtraBackupMode and
        // mExtraHelpMsgType values, each 0 when absent. Otherwise the intent action is recorded.
        // Example: PrefBackupLocal11 with mode 2 and no help type becomes PrefBackupLocal1120.
        // Rows that start nothing add no entry.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            list.performItemClick(null, i, i);
            Intent next = shadowOf(pref).getNextStartedActivity();
            if (next != null && next.getComponent() != null)
                started.add(next.getComponent().getShortClassName().replaceAll(".*\\.", "") + next.getIntExtra("mExtraBackupMode", 0) + next.getIntExtra("mExtraHelpMsgType", 0));
            else if (next != null) started.add(next.getAction());
        }
        // Thirteen entries in row order, including both local backup modes, 2 and 1, and two
        // ringtone pickers.
        assertEquals(Arrays.asList("PrefAccounts00", "PrefDateTimeFormat00", "android.intent.action.RINGTONE_PICKER", "android.intent.action.RINGTONE_PICKER",
                "PrefBackupLocal1120", "PrefBackupLocal1110", "PrefBackupDrbx00", "PrefBackupConfig1000", "PrefAdmintools00", "PrefHelpV2010",
                "PrefHelpV201", Intent.ACTION_CHOOSER, "PrefAboutUs200"), started);

        // Back asks for confirmation first, and accepting it starts ListTop.
        pref.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ListTop.class.getName(), shadowOf(pref).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void advancedRestoreSetInSettingsIsOfferedForBackups() throws Exception {
        // One backup file gives the backup list a row to tap.
        new File(MyApp.backupDir).mkdirs();
        new File(MyApp.backupDir, "2001_01_01_00_00_00.manu.msz").createNewFile();
        MyPref pref = Robolectric.buildActivity(MyPref.class).setup().get();
        // Choosing advanced restore in MyPref changes the first option in a backup's action
        // dialog, checked here on a PrefBackupLocal11 opened without a mode extra.
        click(pref.findViewById(android.R.id.list), "Restore - Advanced mode");
        PrefBackupLocal11 local = Robolectric.buildActivity(PrefBackupLocal11.class).setup().get();
        ListView backups = local.findViewById(R.id.lv_01);
        Ui.waitFor(() -> backups.getAdapter() != null && backups.getAdapter().getCount() == 1);
        backups.performItemClick(null, 0, 0);
        ListView options = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals("Restore - Advanced mode", options.getAdapter().getItem(0).toString());
    }

    @Test
    public void adminToolsListAndDeleteUnusedImages() throws Exception {
        // A Photo field of input type 5 with two entries naming used.jpg and missing.jpg. The
        // image folder holds used.jpg and unused.jpg, so the report should count one unused file
        // and one entry without its file.
        db.insertL002(sheet, "Photo", 5, 0, "", "", 0, "");
        for (String name : new String[] {"used.jpg", "missing.jpg"}) {
            String[] cols = new String[30];
            cols[0] = name;
            db.insertF001Default(sheet, cols);
        }
        db.close();
        File images = new File(MyApp.imageDir);
        images.mkdirs();
        new File(images, "used.jpg").createNewFile();
        new File(images, "unused.jpg").createNewFile();

        // Taps the first admin tool and confirms it. The report dialog then ends in a Delete
        // button, and deleting leaves only used.jpg and a toast counting one removed file.
        PrefAdmintools tools = Robolectric.buildActivity(PrefAdmintools.class).setup().get();
        ((ListView) tools.findViewById(R.id.lv_01)).performItemClick(null, 0, 0);
        BackupLocalTest.clickLatest(AlertDialog.BUTTON_POSITIVE);
        Ui.waitFor(() -> BackupLocalTest.latestShows("Delete"));
        String report = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(report, report.contains("Number of unused image files: 1") && report.contains("1. unused.jpg"));
        assertTrue(report, report.contains("Attachments without image file: 1") && report.contains("missing.jpg"));
        BackupLocalTest.clickLatest(AlertDialog.BUTTON_POSITIVE);
        Ui.waitFor(() -> "1 image files removed".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(new String[] {"used.jpg"}, images.list());
    }

    /**
     * Reads each child's tv_text label and records an empty string for a hidden label, so every
     * button keeps its slot in the returned list.
     */
    static List<String> bar(LinearLayout container) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView text = container.getChildAt(i).findViewById(R.id.tv_text);
            labels.add(text.getVisibility() == View.VISIBLE ? text.getText().toString() : "");
        }
        return labels;
    }

    /** Moves the list row at position up with its arrow. */
    static void moveUp(Activity screen, int position) {
        ListView list = screen.findViewById(R.id.lv_01);
        // Gets a new row view for position from the adapter and clicks its iv_up arrow.
        list.getAdapter().getView(position, null, list).findViewById(R.id.iv_up).performClick();
    }

    @Test
    public void topShortcutSettingsRearrangeListTopsBar() {
        db.close();
        // Menu item 43 in ListTop starts PrefShortcutTop, which is built from that intent.
        ActivityController<ListTop> top = Robolectric.buildActivity(ListTop.class).setup();
        top.get().onOptionsItemSelected(new RoboMenuItem(43));
        ActivityController<PrefShortcutTop> settings = Robolectric.buildActivity(PrefShortcutTop.class, shadowOf(top.get()).getNextStartedActivity()).setup();
        PrefShortcutTop screen = settings.get();
        screen.findViewById(R.id.bt_loc).performClick();
        // Picks the second location option, toggles cb_00, taps list row 1 and moves row 3 up.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        screen.findViewById(R.id.cb_00).performClick();
        ((ListView) screen.findViewById(R.id.lv_01)).performItemClick(null, 1, 1);
        moveUp(screen, 3);
        // The settings screen is paused and stopped before ListTop is paused and resumed. ListTop
        // must then hide its left bar and show New, Expense, Task and Settings on the right.
        settings.pause().stop();
        top.pause().resume();
        assertEquals(View.GONE, top.get().findViewById(R.id.ll_sc_l).getVisibility());
        assertEquals(Arrays.asList("New", "Expense", "Task", "Settings"), bar(top.get().findViewById(R.id.ll_sc_r)));
    }

    @Test
    public void entryShortcutSettingsMoveListEntrysBar() {
        db.close();
        // ListEntry is opened on the seeded sheet, after db was closed above.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ListEntry.class).putExtra("mExtraSheetId", sheet);
        ActivityController<ListEntry> entries = Robolectric.buildActivity(ListEntry.class, start).setup();
        // Menu item 42 starts PrefShortcutEntry. This follows the same steps as the top bar
        // without the list tap, moving row 1 up.
        entries.get().onOptionsItemSelected(new RoboMenuItem(42));
        ActivityController<PrefShortcutEntry> settings = Robolectric.buildActivity(PrefShortcutEntry.class, shadowOf(entries.get()).getNextStartedActivity()).setup();
        settings.get().findViewById(R.id.bt_loc).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        settings.get().findViewById(R.id.cb_00).performClick();
        moveUp(settings.get(), 1);
        settings.pause().stop();
        entries.pause().resume();
        assertEquals(View.GONE, entries.get().findViewById(R.id.ll_sc_l).getVisibility());
        assertEquals(Arrays.asList("New", "Form", "Export", "Init"), bar(entries.get().findViewById(R.id.ll_sc_r)));
    }
}
