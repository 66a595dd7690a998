/*
 * Robolectric tests of ListEntry, the entry list of one worksheet, opened by tapping a sample
 * worksheet that ListTop creates. The tests drive menus by item id and dialogs through Ui's pick
 * and ok. They then check views, preferences, the intents started, row counts through Ui.count,
 * and exported files. Exports run on a background thread, so export() waits until the progress
 * dialog is hidden before checking.
 */
package com.torlerix;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.*;

import com.britenex.formsxpressdemo.R;
import com.torlerix.data.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static com.torlerix.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListEntryTest {

    /** The entries of a sample worksheet, opened by tapping it in the worksheet list (0 beer note, 1 office asset). */
    static ListEntry open(int row) {
        // launch starts ListTop from the launcher intent; follow then builds the ListEntry from
        // the intent that the tap started.
        ListTop top = launch();
        list(top).performItemClick(null, row, 0);
        return follow(top, ListEntry.class);
    }

    @Test
    public void entries_detailLevels_noteToggle_search_selectAllAndDeleteSelected() {
        ListEntry e = open(0);
        // The beer sample starts with four entries.
        assertEquals(4, list(e).getAdapter().getCount());
        shadowOf(e).clickMenuItem(41); // display option: Full shows each field in a table
        // Row 2 is Full, and the choice is saved as listentry_detail_level 2.
        pick(2);
        assertEquals(View.VISIBLE, list(e).getAdapter().getView(0, null, list(e)).findViewById(R.id.tb_01).getVisibility());
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(e).getInt("listentry_detail_level", 0));

        TextView note = e.findViewById(R.id.tv_note);
        assertTrue(text(note).contains("Sample tasting log"));
        // iv_updn collapses the note to one line and stores listentry_note_on as false.
        e.findViewById(R.id.iv_updn).performClick();
        assertEquals(1, note.getMaxLines());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(e).getBoolean("listentry_note_on", true));
        note.performClick(); // tapping the note starts a new entry
        // An entry id of -1 is how a new, unsaved entry is requested.
        assertEquals(-1, follow(e, EditEntry.class).getIntent().getLongExtra("mExtraEntryId", 0));

        shadowOf(e).clickMenuItem(91); // search
        View search = e.findViewById(R.id.ll_search);
        // Typing filters the list; "lager" leaves one of the four entries.
        type(search.findViewById(R.id.et_01), "lager");
        assertEquals(1, list(e).getAdapter().getCount());
        // iv_03 and then back closes the search bar, which ends up GONE.
        search.findViewById(R.id.iv_03).performClick();
        e.onBackPressed();
        assertEquals(View.GONE, search.getVisibility());

        shadowOf(e).clickMenuItem(90); // select all, unselect one, delete the selected
        View bar = e.findViewById(R.id.ll_sb);
        // Tapping the counter selects all four; tapping row 0 unselects one, giving "3 / 4". iv_05
        // then deletes the three selected after OK, leaving one entry.
        bar.findViewById(R.id.tv_01).performClick();
        list(e).performItemClick(null, 0, 0);
        assertEquals("3 / 4", text(bar.findViewById(R.id.tv_01)));
        bar.findViewById(R.id.iv_05).performClick();
        ok();
        assertEquals(1, count("f001", "inte01=" + e.sheetId));
        assertEquals(1, list(e).getAdapter().getCount());
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void worksheetMenu_editDeleteAllEntries_deleteWorksheet() {
        ListEntry e = open(0);
        String sheet = "inte01=" + e.sheetId;
        // Item 1 opens the worksheet dialog, whose rows are used here as 0 edit, 2 delete all
        // entries and 1 delete worksheet.
        shadowOf(e).clickMenuItem(1);
        pick(0);
        assertEquals(e.sheetId, follow(e, EditSheet.class).getIntent().getLongExtra("mExtraSheetId", 0));
        find(e.findViewById(R.id.toolbar), ImageButton.class).performClick(); // the navigation icon too
        assertEquals(e.sheetId, follow(e, EditSheet.class).getIntent().getLongExtra("mExtraSheetId", 0));
        shadowOf(e).clickMenuItem(1);
        pick(2);
        ok();
        assertEquals(0, count("f001", sheet));
        // Deleting all entries keeps the nine fields.
        assertEquals(9, count("l002", sheet));
        assertEquals(View.VISIBLE, e.findViewById(R.id.tv_nodata).getVisibility());
        shadowOf(e).clickMenuItem(1);
        pick(1);
        ok();
        // Deleting the worksheet removes its row and its fields, so the sum is 0, and the screen
        // finishes.
        assertEquals(0, count("l001", "_id=" + e.sheetId) + count("l002", sheet));
        assertTrue(e.isFinishing());
    }

    @Test
    public void shortcutBar_buttonsDispatchTheirActions() {
        ListEntry e = open(1); // office asset: barcode and photo fields, no image field, no Google link
        LinearLayout bar = e.findViewById(R.id.ll_sc_l);
        assertEquals(6, bar.getChildCount()); // 0~1~2~4~5~9 of 0~1~2~3~4~5~10~9
        // Child 3 of the six shown buttons is the one that starts a new entry with the camera.
        bar.getChildAt(3).findViewById(R.id.ib_image).performClick();
        Intent i = shadowOf(e).getNextStartedActivity(); // a new entry that starts with the camera
        assertEquals(EditEntry.class.getName(), i.getComponent().getClassName());
        assertEquals(5, i.getIntExtra("mExtraInstantRun", 0));
    }

    @Test
    public void newEntryWithoutFields_asksForTheFormFirst() {
        ListTop top = launch();
        // Item 11 creates a worksheet titled "Empty", saved with inc202_bt_01; open(0) then
        // expects it in the first row, with no fields.
        shadowOf(top).clickMenuItem(11);
        EditSheet sheet = follow(top, EditSheet.class);
        type(sheet.findViewById(R.id.et_title), "Empty");
        sheet.findViewById(R.id.inc202_bt_01).performClick();
        ListEntry e = open(0);
        e.findViewById(R.id.tv_nodata).performClick(); // "New" from the empty list
        // With no fields nothing starts at once; a dialog asks first, and its OK opens ListField
        // for this worksheet.
        assertNull(shadowOf(e).getNextStartedActivity());
        ok(); // "Form"
        assertEquals(e.sheetId, follow(e, ListField.class).sheetId);
    }

    /** Picks an export target and waits for the export thread. */
    static void export(ListEntry e, int target) throws InterruptedException {
        // Item 3 opens the export dialog; target 0 writes the CSV to the export folder, and 1 also
        // sends it by email.
        shadowOf(e).clickMenuItem(3);
        pick(target);
        waitFor(() -> !e.progressDialog.isShowing());
    }

    @Test
    public void export_csvToSdCard_andByEmailWithTheFileAttached() throws Exception {
        ListEntry e = open(0);
        File csv = new File(MyApp.exportDir, "My_beer_note.csv");
        // Deleting the file first ensures the lines read come from this export.
        csv.delete();
        export(e, 0);
        List<String> lines = Files.readAllLines(csv.toPath());
        assertTrue(lines.get(0), lines.get(0).startsWith("\"Beer Name\",\"Style\""));
        // A header line plus the four entries gives 5 lines.
        assertEquals(5, lines.size());
        assertNull(shadowOf(e).getNextStartedActivity());

        export(e, 1);
        // The email export starts a chooser; the send intent inside its EXTRA_INTENT carries the
        // same CSV file as its stream.
        Intent mail = shadowOf(e).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(Uri.fromFile(csv), mail.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("FX. My beer note", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void sendOneEntryByEmail() {
        ListEntry e = open(0);
        // Context item 3 on row 1 sends just that entry as email text.
        context(list(e), 1, 3);
        Intent mail = shadowOf(e).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("FX entry", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Goebel Liquor"));
    }
}
