/*
 * Robolectric tests of ListTop, the worksheet list the app starts with. They launch it from the
 * manifest's launcher intent and check, on first start, the folders, the three sample worksheets
 * and the trial banner. They show that sort and display options and the shortcut bar's hidden
 * state survive a relaunch. The other tests cover the context-menu actions (edit, open, fields,
 * reminder, pinned shortcut, duplicate, delete) with their intents and DB rows, and the help
 * dialog's two targets.
 */
package com.torlerix;

import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.*;

import com.britenex.formsxpressdemo.R;
import com.britenex.share.mod.pref.PrefHelpV2;
import com.britenex.share.mod.promo.ViewDemoDetail;
import com.britenex.torlerix.mod.alarm.AlarmPickr;
import com.torlerix.data.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;

import static com.torlerix.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListTopTest {

    static View row(ListView lv, int pos, int id) {
        // The row is built fresh from the adapter for that position, so it reflects the data
        // rather than the views currently on screen.
        return lv.getAdapter().getView(pos, null, lv).findViewById(id);
    }

    @Test
    public void start_makesFoldersAndSamples_showsTrialBanner_optionsPersist_shortcutBarActs() {
        ListTop top = launch();
        // First start creates the image folder with a .nomedia file, plus the export and backup
        // folders, and three sample worksheets.
        assertTrue(new File(MyApp.imageDir, ".nomedia").isFile());
        assertTrue(new File(MyApp.exportDir).isDirectory() && new File(MyApp.backupDir).isDirectory());
        assertEquals(3, list(top).getAdapter().getCount());
        assertEquals("My beer note", text(row(list(top), 0, R.id.tv_01)));
        assertTrue(text(top.findViewById(R.id.tv_demo)).startsWith("This is two weeks trial version."));
        assertNull(shadowOf(top).getNextStartedActivity()); // inside the trial nothing else opens
        top.findViewById(R.id.tv_demo).performClick();
        assertTrue(follow(top, ViewDemoDetail.class).getIntent().getStringExtra("mExtraDemoText").contains("Expiration"));

        // Tapping a worksheet opens its entries and marks it accessed; sorted by "Last accessed" it comes first.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        // Advancing the clock first gives this tap a later access time than the samples, so row 2
        // moves to the top under "Last accessed".
        list(top).performItemClick(null, 2, 0);
        assertEquals(ListEntry.class.getName(), shadowOf(top).getNextStartedActivity().getComponent().getClassName());
        // Item 41 with row 1 sorts by "Last accessed"; item 42 with row 0 shows titles only.
        shadowOf(top).clickMenuItem(41);
        pick(1);
        shadowOf(top).clickMenuItem(42); // display option: title only
        pick(0);
        // A relaunch reads the saved options: the tapped worksheet is first, and its tv_03 is
        // hidden.
        top = launch();
        assertEquals("Physical inventory (scanner)", text(row(list(top), 0, R.id.tv_01)));
        assertEquals(View.GONE, row(list(top), 0, R.id.tv_03).getVisibility());
        assertEquals(3, list(top).getAdapter().getCount()); // the samples are made once

        // Shortcut bar: a button acts; the toolbar's navigation icon hides the bar for good and shows it again.
        LinearLayout bar = top.findViewById(R.id.ll_sc_l);
        // The bar has five buttons; the first, "New", starts EditSheet with sheet id -1, which
        // means a new worksheet.
        assertEquals(5, bar.getChildCount());
        bar.getChildAt(0).findViewById(R.id.ib_image).performClick();
        assertEquals(-1L, follow(top, EditSheet.class).getIntent().getLongExtra("mExtraSheetId", 0));
        // The navigation icon hides the bar and stores showhide_shortcut_area1 as false; after a
        // relaunch the bar is still GONE until the icon is tapped again.
        find(top.findViewById(R.id.toolbar), ImageButton.class).performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(top).getBoolean("showhide_shortcut_area1", true));
        top = launch();
        assertEquals(View.GONE, top.findViewById(R.id.ll_sc_l).getVisibility());
        find(top.findViewById(R.id.toolbar), ImageButton.class).performClick(); // shown again, with its buttons
        bar = top.findViewById(R.id.ll_sc_l);
        assertEquals(5, bar.getChildCount());
        ImageButton first = bar.getChildAt(0).findViewById(R.id.ib_image);
        assertTrue(first.getDrawable().getIntrinsicWidth() > 0); // icons are drawn, each with its word
        assertEquals("New", first.getContentDescription().toString());
    }

    @Test
    public void contextMenu_editDeleteDuplicateEntriesFieldsReminderShortcut() {
        ListTop top = launch();
        // Items and expected screens pair by index; the reminder (k == 3) carries the id as
        // mExtraId rather than mExtraSheetId.
        int[] items = {10, 14, 15, 17};
        Class<?>[] started = {EditSheet.class, ListEntry.class, ListField.class, AlarmPickr.class};
        for (int k = 0; k < items.length; k++) {
            context(list(top), 0, items[k]);
            Intent i = shadowOf(top).getNextStartedActivity();
            assertEquals(started[k].getName(), i.getComponent().getClassName());
            assertEquals(top.currentSheet.sheetId, i.getLongExtra(k == 3 ? "mExtraId" : "mExtraSheetId", 0));
        }
        // The id is kept because the delete below removes this worksheet and the assertions still
        // need it.
        long beer = top.currentSheet.sheetId;
        context(list(top), 0, 18); // home-screen shortcut to the entries
        ShortcutManager sm = top.getSystemService(ShortcutManager.class);
        assertEquals("My beer note", sm.getPinnedShortcuts().get(0).getShortLabel());
        assertEquals(beer, sm.getPinnedShortcuts().get(0).getIntent().getLongExtra("mExtraSheetId", 0));

        context(list(top), 0, 13); // duplicate: the worksheet and its fields, no entries
        assertEquals(4, list(top).getAdapter().getCount());
        // The copy's title is the original's with "- Copy" added; value returns its _id as a
        // string, used in the where clauses below.
        String copy = value("l001", "_id", "text01='My beer note- Copy'");
        assertEquals(9, count("l002", "inte01=" + copy));
        assertEquals(0, count("f001", "inte01=" + copy));

        context(list(top), 0, 12); // delete: the worksheet, its fields and entries go
        ok();
        assertEquals(0, count("l001", "_id=" + beer) + count("l002", "inte01=" + beer) + count("f001", "inte01=" + beer));
        // The count is back to 3, since only the original was deleted and the copy remains.
        assertEquals(3, list(top).getAdapter().getCount());
    }

    @Test
    public void helpDialog_opensHelpScreenOrOnlineHelp() {
        ListTop top = launch();
        // Item 3 opens the help dialog: row 1 starts PrefHelpV2 with message type 7, and row 3
        // opens a web address.
        shadowOf(top).clickMenuItem(3);
        pick(1);
        Intent help = shadowOf(top).getNextStartedActivity();
        assertEquals(PrefHelpV2.class.getName(), help.getComponent().getClassName());
        assertEquals(7, help.getIntExtra("mExtraHelpMsgType", 0));
        shadowOf(top).clickMenuItem(3);
        pick(3);
        assertEquals("http://docs.example/help", shadowOf(top).getNextStartedActivity().getDataString());
    }
}
