package com.torlerix;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;

import com.britenex.formsxpressdemo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.torlerix.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewUpdateTest {

    @Test
    public void initialiseAFieldValueInAllEntries() throws InterruptedException {
        ListEntry list = ListEntryTest.open(0); // My beer note
        shadowOf(list).clickMenuItem(33);
        ViewUpdate v = follow(list, ViewUpdate.class);
        assertEquals("Beer Name", ((Button) v.findViewById(R.id.bt_option1)).getText().toString());
        v.findViewById(R.id.bt_option1).performClick();
        pick(1); // Style
        ((EditText) v.findViewById(R.id.et_value)).setText("Stout");
        v.findViewById(R.id.inc202_bt_01).performClick();
        idle();
        String msg = shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
        assertTrue(msg, msg.contains("Update field: Style") && msg.contains("Number of entries to be updated: 4"));
        ok();
        for (int n = 0; n < 200 && v.progressDialog.isShowing(); n++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("4 items updated", ShadowToast.getTextOfLatestToast());
        assertEquals(4, count("f001", "inte01=" + list.sheetId + " AND text02='Stout'"));
    }
}
