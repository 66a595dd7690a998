package com.torlerix;

import android.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.britenex.formsxpressdemo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static com.torlerix.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditSheetTest {

    @Test
    public void newWorksheet_titleNoteDateColour_saved() {
        ListTop top = launch();
        shadowOf(top).clickMenuItem(11);
        EditSheet edit = follow(top, EditSheet.class);
        ((EditText) edit.findViewById(R.id.et_title)).setText("Tools");
        ((EditText) edit.findViewById(R.id.et_note)).setText("garage");
        edit.findViewById(R.id.bt_date).performClick();
        idle();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DatePicker.class).updateDate(2020, 0, 15);
        ok();
        edit.findViewById(R.id.iv_color).performClick();
        pick(4);
        edit.findViewById(R.id.inc202_bt_01).performClick();

        assertTrue(edit.isFinishing());
        String where = "text01='Tools' AND text02='garage'";
        assertEquals(1, count("l001", where));
        assertEquals("" + 0xFF2196F3, value("l001", "inte05", where));
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(Long.parseLong(value("l001", "inte01", where)));
        assertEquals(2020, c.get(Calendar.YEAR));
        assertEquals(15, c.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void editWorksheet_timeWrittenAtOnce_googleLinkShownAndUnlinked() {
        ListTop top = launch();
        top.dbHelper.updateL001Text04(1, "key123&od6&" + System.currentTimeMillis());
        top.refreshList();
        contextItem(top.findViewById(R.id.lv_01), 2, 0); // Physical inventory, id 1: Edit
        EditSheet edit = follow(top, EditSheet.class);
        String info = ((TextView) edit.findViewById(R.id.tv_linked)).getText().toString();
        assertTrue(info, info.contains("https://spreadsheets.google.com/ccc?key=key123") && info.contains("Last import @"));

        edit.findViewById(R.id.bt_time).performClick();
        idle();
        TimePicker tp = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TimePicker.class);
        tp.setHour(7);
        tp.setMinute(5);
        ok();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(Long.parseLong(value("l001", "inte01", "_id=1")));
        assertEquals(7, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, c.get(Calendar.MINUTE));

        edit.findViewById(R.id.bt_unlink).performClick();
        assertEquals(android.view.View.GONE, edit.findViewById(R.id.ll_gdrive).getVisibility());
        ((EditText) edit.findViewById(R.id.et_title)).setText("Stock");
        edit.findViewById(R.id.inc202_bt_01).performClick();
        assertEquals("Stock", value("l001", "text01", "_id=1"));
        assertEquals("", value("l001", "text04", "_id=1"));
    }
}
