/*
 * Robolectric test of a bulk field update: from the entry list opened by ListEntryTest.open(0),
 * menu item 33 leads to ViewUpdate, where choosing Style and the value Stout must ask for
 * confirmation for 4 entries and then change all four.
 */
package com.torlerix;

import android.app.AlertDialog;

import com.britenex.formsxpressdemo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.torlerix.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewUpdateTest {

    @Test
    public void initialiseAFieldValueInAllEntries() throws InterruptedException {
        ListEntry entries = ListEntryTest.open(0); // My beer note
        shadowOf(entries).clickMenuItem(33);
        ViewUpdate v = follow(entries, ViewUpdate.class);
        assertEquals("Beer Name", text(v.findViewById(R.id.bt_option1)));
        v.findViewById(R.id.bt_option1).performClick();
        pick(1); // Style
        type(v.findViewById(R.id.et_value), "Stout");
        v.findViewById(R.id.inc202_bt_01).performClick();
        String msg = shadowOf((AlertDialog) dialog()).getMessage().toString();
        assertTrue(msg, msg.contains("Update field: Style") && msg.contains("Number of entries to be updated: 4"));
        ok();
        // The update runs while a progress dialog shows, so the toast and the row count are
        // checked only after that dialog has closed.
        waitFor(() -> !v.progressDialog.isShowing());
        assertEquals("4 items updated", ShadowToast.getTextOfLatestToast());
        // The toast's count must match the data: exactly four rows of f001 for this sheet must now
        // hold Stout in text02.
        assertEquals(4, count("f001", "inte01=" + entries.sheetId + " AND text02='Stout'"));
    }
}
