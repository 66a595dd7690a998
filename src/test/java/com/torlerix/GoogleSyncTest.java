/*
 * Robolectric tests of ListEntry's Sync shortcut on a worksheet linked to a spreadsheet that the
 * GoogleServerRule serves. Before each test, setup inserts one worksheet with two fields and one
 * entry "Old", fetches a token with a code from the rule's server, and sets the preference
 * showhide_shortcut_name2. Each test gives the server a spreadsheet as CSV (or none), opens
 * ListEntry for the worksheet, and runs sync through the shortcut and its confirmation dialog. It
 * then checks the result dialog's text and reads the DB back through ImportScreens.
 */
package com.torlerix;

import static com.torlerix.ImportScreens.entries;
import static com.torlerix.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britenex.formsxpressdemo.R;
import com.share.mod.api.google.GoogleAuthClient;
import com.torlerix.data.DBAdapter;
import com.torlerix.data.FieldOperations;
import com.torlerix.data.FormField;

import google.server.GoogleServerRule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GoogleSyncTest {
    /**
     * The rule's server is what sync talks to here: sheet() gives it a spreadsheet's content as
     * CSV, and server.issueCode() gives a code that fetchToken exchanges.
     */
    @Rule public GoogleServerRule google = new GoogleServerRule();
    Context app = RuntimeEnvironment.getApplication();
    /**
     * Row id of the worksheet inserted in setup; open() passes it to ListEntry, and the assertions
     * use it to read entries back.
     */
    long sheetId;

    @Before
    public void linkedWorksheet() throws Exception {
        DBAdapter db = new DBAdapter(app).open();
        // The fifth argument is the link the tests read back as gdriveId: "Contacts&od6&1" here,
        // then a 13-digit suffix after a successful sync or -400 after a failed one.
        sheetId = db.insertL001("Contacts-Sheet1", "", 1, 1, "Contacts&od6&1", 0);
        // Two fields, Name and Phone, at orders 1 and 2; the FxFieldName test expects both to
        // remain, with a third one added.
        db.insertL002(sheetId, "Name", 0, 1, "", "", 0, "");
        db.insertL002(sheetId, "Phone", 0, 2, "", "", 1, "");
        // Only the first of 30 text slots is set, so the worksheet has one entry whose first
        // column is "Old"; the tests that keep entries expect exactly that list back.
        String[] old = new String[30];
        old[0] = "Old";
        db.insertF001Default(sheetId, old);
        db.close();
        // The token is fetched before any screen is built, so sync starts with it already stored.
        new GoogleAuthClient(app).fetchToken(google.server.issueCode());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("showhide_shortcut_name2", true).commit();
    }

    /** ListEntry's Sync shortcut, then OK; returns the result dialog's text. */
    private String sync(ListEntry entry) throws Exception {
        // Searches the whole window for the TextView reading exactly "Sync"; its parent holds the
        // ib_image button that is clicked. A missing label would make find return null and fail
        // here.
        View label = find(entry.getWindow().getDecorView(), "Sync");
        ((View) label.getParent()).findViewById(R.id.ib_image).performClick();
        // The positive button of the confirmation dialog is what starts the sync.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Idle first runs the posted main-thread work; waitFor then keeps polling until the
        // background sync hides the progress dialog.
        waitFor(() -> !entry.progressDialog.isShowing());
        // The latest dialog is now the result; its title and message are joined with a newline,
        // and the missing-spreadsheet test compares that string exactly.
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(result).getTitle() + "\n" + shadowOf(result).getMessage();
    }

    /**
     * Depth-first search that returns the first TextView whose text matches exactly, or null when
     * none does.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private ListEntry open() {
        Intent intent = new Intent(app, ListEntry.class).putExtra("mExtraSheetId", sheetId);
        // setup() takes the activity through create, start and resume, so its views and shortcut
        // bar exist when sync() looks for them.
        return Robolectric.buildActivity(ListEntry.class, intent).setup().get();
    }

    @Test
    public void syncReplacesTheEntriesWithTheSpreadsheetRows() throws Exception {
        // Three columns against two fields; reading three columns back expects the Email values to
        // be kept as well.
        google.sheet("Contacts", "Name,Phone,Email\nAnn,555-1,a@x\nCid,555-3,c@x\n");
        ListEntry entry = open();

        String log = sync(entry);

        assertTrue(log, log.contains("entries imported: 2"));
        assertEquals(Arrays.asList("Ann,555-1,a@x", "Cid,555-3,c@x"), entries(entry, sheetId, 3));
        String link = ImportScreens.sheet(entry, "Contacts-Sheet1").gdriveId;
        // The link's suffix must become exactly 13 digits, replacing the 1 set in setup.
        assertTrue(link, link.matches("Contacts&od6&\\d{13}"));
    }

    @Test
    public void anFxFieldNameHeaderUpdatesTheFieldsAndKeepsTheEntries() throws Exception {
        // This header row makes the sheet describe fields rather than entries: Phone at position 2
        // and a new Notes at 3.
        google.sheet("Contacts", "FxFieldName,FxFieldType,FxFieldPosition\nPhone,number,2\nNotes,text,3\n");
        ListEntry entry = open();

        assertTrue(sync(entry).contains("fields imported: 2"));
        List<String> fields = new ArrayList<>();
        DBAdapter db = new DBAdapter(entry).open();
        for (FormField f : new FieldOperations(entry, db).loadFields(sheetId)) fields.add(f.title + ":" + f.inputType + ":" + f.order);
        db.close();
        assertEquals(Arrays.asList("Name:0:1", "Phone:1:2", "Notes:0:3"), fields);
        // A field import leaves the existing entry untouched.
        assertEquals(Arrays.asList("Old"), entries(entry, sheetId, 1));
    }

    @Test
    public void aMissingSpreadsheetShowsTheErrorAndTheLinkRecordsIt() throws Exception {
        // No google.sheet call is made here, so the linked spreadsheet does not exist on the
        // server.
        ListEntry entry = open();

        assertEquals("Error\nError 400\nCouldn't find linked spreadsheet and worksheet!\n"
                + "Please go to Google Drive and check if the spreadsheet exists", sync(entry));
        // The failure is recorded in the link itself: its suffix becomes -400, the same code the
        // error dialog shows.
        assertEquals("Contacts&od6&-400", ImportScreens.sheet(entry, "Contacts-Sheet1").gdriveId);
        assertEquals(Arrays.asList("Old"), entries(entry, sheetId, 1));
    }
}
