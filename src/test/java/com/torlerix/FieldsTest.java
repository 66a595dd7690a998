package com.torlerix;

import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.britenex.formsxpressdemo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.torlerix.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FieldsTest {

    static void set(EditField f, int id, String text) {
        ((EditText) f.findViewById(id)).setText(text);
    }

    @Test
    public void addFieldsOfEveryInputType() {
        ListTop top = launch();
        shadowOf(top).clickMenuItem(11);
        EditSheet sheet = follow(top, EditSheet.class);
        ((EditText) sheet.findViewById(R.id.et_title)).setText("All types");
        sheet.findViewById(R.id.inc202_bt_01).performClick();
        top = launch();
        contextItem(top.findViewById(R.id.lv_01), 0, 4); // "All types": Entry fields
        ListField list = follow(top, ListField.class);
        long sheetId = list.sheetId;
        for (int type = 0; type < 10; type++) {
            shadowOf(list).clickMenuItem(0);
            EditField f = follow(list, EditField.class);
            set(f, R.id.et_title, "F" + type);
            f.findViewById(R.id.bt_inputtype).performClick();
            idle();
            find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class).performItemClick(null, type, type);
            if (type == 0) {
                set(f, R.id.et_default, "Yes");
                set(f, R.id.et_option, "Yes\nNo");
                f.findViewById(R.id.bt_option).performClick(); // link to another worksheet's field
                pick(1); // My beer note
                pick(1); // Style
            } else if (type == 1) {
                set(f, R.id.et_num_01, "-10");
                set(f, R.id.et_num_04, "10");
                f.findViewById(R.id.iv_num_04).performClick(); // the test box adds a step
                assertEquals("10", ((EditText) f.findViewById(R.id.et_num_test)).getText().toString());
            } else if (type == 2 || type == 6 || type == 7) {
                ((RadioGroup) f.findViewById(R.id.rg_default)).check(R.id.radio0);
            } else if (type == 8) {
                ((CheckBox) f.findViewById(R.id.cb_default)).setChecked(true);
            } else if (type == 9) {
                set(f, R.id.et_comment_1, "Note");
                set(f, R.id.et_comment_2, "Tip");
            }
            f.findViewById(R.id.inc202_bt_01).performClick();
            assertTrue(f.isFinishing());
            assertEquals("" + type, value("l002", "inte02", "text01='F" + type + "'"));
        }
        String w = "inte01=" + sheetId + " AND text01=";
        assertEquals("Yes\nNo\n[content://My beer note/Style]", value("l002", "text02", w + "'F0'"));
        assertEquals("Yes", value("l002", "text03", w + "'F0'"));
        assertEquals("-10\n-1\n1\n10", value("l002", "text02", w + "'F1'"));
        assertEquals("Current time", value("l002", "text03", w + "'F6'"));
        assertEquals("Checked", value("l002", "text03", w + "'F8'"));
        assertEquals("Tip", value("l002", "text02", w + "'F9'"));
        assertEquals(10, count("l002", "inte01=" + sheetId + " AND inte04 BETWEEN 0 AND 9"));
        list = org.robolectric.Robolectric.buildActivity(ListField.class, list.getIntent()).setup().get();
        assertEquals(10, ((ListView) list.findViewById(R.id.lv_01)).getAdapter().getCount());
    }

    @Test
    public void editAndDeleteField_deletingBlanksItsColumn() {
        ListTop top = launch();
        contextItem(top.findViewById(R.id.lv_01), 0, 4); // My beer note: Entry fields
        ListField list = follow(top, ListField.class);
        ListView lv = list.findViewById(R.id.lv_01);
        String sheet = "inte01=" + list.sheetId;
        lv.performItemClick(null, 1, 0); // Style
        EditField f = follow(list, EditField.class);
        set(f, R.id.et_title, "Kind");
        f.findViewById(R.id.inc202_bt_01).performClick();
        assertEquals("Kind", value("l002", "text01", sheet + " AND inte04=1"));

        assertEquals(4, count("f001", sheet + " AND text02<>''"));
        contextItem(lv, 1, 1); // Delete
        ok();
        assertEquals(0, count("l002", sheet + " AND inte04=1"));
        assertEquals(0, count("f001", sheet + " AND text02<>''"));
        assertEquals(4, count("f001", sheet + " AND text01<>''"));
        assertEquals(8, lv.getAdapter().getCount());
    }
}
