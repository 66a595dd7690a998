/*
 * Checks the worksheet editor EditSheet. One test creates a worksheet from the top list's menu
 * with a title, note, date and colour. The other edits a seeded worksheet whose time change is
 * written at once and whose Google link is shown and then removed. Results are read back from l001
 * through Ui.value.
 */
package com.torlerix;

import android.view.View;
import android.widget.*;

import com.britenex.formsxpressdemo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.torlerix.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditSheetTest {

    @Test
    public void newWorksheet_titleNoteDateColour_saved() {
        ListTop top = launch();
        // Menu item 11 opens EditSheet for a new worksheet.
        shadowOf(top).clickMenuItem(11);
        EditSheet edit = follow(top, EditSheet.class);
        type(edit.findViewById(R.id.et_title), "Tools");
        type(edit.findViewById(R.id.et_note), "garage");
        edit.findViewById(R.id.bt_date).performClick();
        find(dialog().getWindow().getDecorView(), DatePicker.class).updateDate(2020, 0, 15);
        ok();
        edit.findViewById(R.id.iv_color).performClick();
        // Picks the colour at position 4; its stored value is compared as a number below.
        pick(4);
        edit.findViewById(R.id.inc202_bt_01).performClick();

        assertTrue(edit.isFinishing());
        String where = "text01='Tools' AND text02='garage'";
        assertEquals("" + 0xFF2196F3, value("l001", "inte05", where));
        // DatePicker month 0 is the first month; inte01 holds the chosen day as epoch millis.
        assertEquals("2020-01-15", String.format("%tF", Long.parseLong(value("l001", "inte01", where))));
    }

    @Test
    public void editWorksheet_timeWrittenAtOnce_googleLinkShownAndUnlinked() {
        ListTop top = launch();
        // A key&od6&millis value in text04 marks worksheet 1 as linked; the key and an import time
        // then appear in the link info.
        top.dbHelper.updateL001Text04(1, "key123&od6&" + System.currentTimeMillis());
        top.refreshList();
        context(list(top), 2, 10); // Physical inventory, id 1: Edit
        EditSheet edit = follow(top, EditSheet.class);
        String info = text(edit.findViewById(R.id.tv_linked));
        assertTrue(info, info.contains("https://spreadsheets.google.com/ccc?key=key123") && info.contains("Last import @"));

        edit.findViewById(R.id.bt_time).performClick();
        TimePicker tp = find(dialog().getWindow().getDecorView(), TimePicker.class);
        tp.setHour(7);
        tp.setMinute(5);
        ok();
        // The new time is already in the database before any save button is pressed.
        assertEquals("07:05", String.format("%tR", Long.parseLong(value("l001", "inte01", "_id=1"))));

        edit.findViewById(R.id.bt_unlink).performClick();
        // Unlinking hides the Drive panel, and after saving text04 is empty.
        assertEquals(View.GONE, edit.findViewById(R.id.ll_gdrive).getVisibility());
        type(edit.findViewById(R.id.et_title), "Stock");
        edit.findViewById(R.id.inc202_bt_01).performClick();
        assertEquals("Stock", value("l001", "text01", "_id=1"));
        assertEquals("", value("l001", "text04", "_id=1"));
    }
}
