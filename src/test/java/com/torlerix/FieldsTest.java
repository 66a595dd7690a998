/*
 * Exercises the field list ListField and the field editor EditField. One test adds a field of each
 * input type 0 to 9 to a new worksheet, setting the extra options each type offers. The other
 * renames a field of a seeded worksheet, then deletes it. Fields are read back from l002 and
 * entries from f001 through Ui.value and Ui.count.
 */
package com.torlerix;

import android.widget.*;

import com.britenex.formsxpressdemo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.torlerix.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FieldsTest {

    @Test
    public void addFieldsOfEveryInputType() {
        ListTop top = launch();
        shadowOf(top).clickMenuItem(11);
        EditSheet sheet = follow(top, EditSheet.class);
        type(sheet.findViewById(R.id.et_title), "All types");
        // The worksheet is saved first so it has an id for fields; relaunching ListTop then lists
        // it at position 0.
        sheet.findViewById(R.id.inc202_bt_01).performClick();
        top = launch();
        context(list(top), 0, 15); // "All types": Entry fields
        ListField fields = follow(top, ListField.class);
        for (int t = 0; t < 10; t++) {
            // Menu item 0 adds a field.
            shadowOf(fields).clickMenuItem(0);
            EditField f = follow(fields, EditField.class);
            type(f.findViewById(R.id.et_title), "F" + t);
            f.findViewById(R.id.bt_inputtype).performClick();
            // Grid position t picks input type t, which is stored in inte02 and checked at the end
            // of the loop.
            find(dialog().getWindow().getDecorView(), GridView.class).performItemClick(null, t, t);
            if (t == 0) {
                type(f.findViewById(R.id.et_default), "Yes");
                type(f.findViewById(R.id.et_option), "Yes\nNo");
                f.findViewById(R.id.bt_option).performClick(); // link to another worksheet's field
                pick(1); // My beer note
                pick(1); // Style
            } else if (t == 1) {
                type(f.findViewById(R.id.et_num_01), "-10");
                // Only the end boxes are typed; the middle ones keep -1 and 1, giving the stored
                // -10, -1, 1, 10, and the test box goes from 0 to 10 with one click.
                type(f.findViewById(R.id.et_num_04), "10");
                f.findViewById(R.id.iv_num_04).performClick(); // the test box adds a step
                assertEquals("10", text(f.findViewById(R.id.et_num_test)));
            } else if (t == 2 || t == 6 || t == 7) {
                ((RadioGroup) f.findViewById(R.id.rg_default)).check(R.id.radio0);
            } else if (t == 8) {
                ((CheckBox) f.findViewById(R.id.cb_default)).setChecked(true);
            } else if (t == 9) {
                type(f.findViewById(R.id.et_comment_1), "Note");
                type(f.findViewById(R.id.et_comment_2), "Tip");
            }
            f.findViewById(R.id.inc202_bt_01).performClick();
            assertTrue(f.isFinishing());
            assertEquals("" + t, value("l002", "inte02", "text01='F" + t + "'"));
        }
        String w = "inte01=" + fields.sheetId + " AND text01=";
        // The link picked in the dialogs is added after Yes and No as a bracketed content line.
        assertEquals("Yes\nNo\n[content://My beer note/Style]", value("l002", "text02", w + "'F0'"));
        assertEquals("Yes", value("l002", "text03", w + "'F0'"));
        assertEquals("-10\n-1\n1\n10", value("l002", "text02", w + "'F1'"));
        assertEquals("Current time", value("l002", "text03", w + "'F6'"));
        assertEquals("Checked", value("l002", "text03", w + "'F8'"));
        // Type 9 keeps the second comment box in text02.
        assertEquals("Tip", value("l002", "text02", w + "'F9'"));
        // Each of the ten fields got its own column from 0 to 9.
        assertEquals(10, count("l002", "inte01=" + fields.sheetId + " AND inte04 BETWEEN 0 AND 9"));
        // A fresh ListField built from the same intent reloads the list from the database.
        fields = Robolectric.buildActivity(ListField.class, fields.getIntent()).setup().get();
        assertEquals(10, list(fields).getAdapter().getCount());
    }

    @Test
    public void editAndDeleteField_deletingBlanksItsColumn() {
        ListTop top = launch();
        context(list(top), 0, 15); // My beer note: Entry fields
        ListField fields = follow(top, ListField.class);
        String sheet = "inte01=" + fields.sheetId;
        // Position 1 is the field in column 1, as the inte04=1 query below shows.
        list(fields).performItemClick(null, 1, 0); // Style
        EditField f = follow(fields, EditField.class);
        type(f.findViewById(R.id.et_title), "Kind");
        f.findViewById(R.id.inc202_bt_01).performClick();
        assertEquals("Kind", value("l002", "text01", sheet + " AND inte04=1"));

        // Before the delete, all four entries hold a value in column 1.
        assertEquals(4, count("f001", sheet + " AND text02<>''"));
        context(list(fields), 1, 1); // Delete
        ok();
        assertEquals(0, count("l002", sheet + " AND inte04=1"));
        // Deleting the field blanks column 1 in every entry, column 0 keeps its four values, and
        // the list drops to eight fields.
        assertEquals(0, count("f001", sheet + " AND text02<>''"));
        assertEquals(4, count("f001", sheet + " AND text01<>''"));
        assertEquals(8, list(fields).getAdapter().getCount());
    }
}
