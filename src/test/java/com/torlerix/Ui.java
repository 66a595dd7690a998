package com.torlerix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torlerix.data.DBAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: starting screens the way the app does and touching dialogs the way a user does. */
class Ui {

    /** The app's start: the manifest's launcher intent. */
    static ListTop launch() {
        Context app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(ListTop.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    }

    /** Follows the intent the screen started to the activity it names. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row of the latest dialog's list. */
    static void pick(int position) {
        ListView lv = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        if (lv == null) lv = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        lv.performItemClick(null, position, position);
        idle();
    }

    /** Presses a button of the latest dialog. */
    static void button(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    static void ok() {
        button(AlertDialog.BUTTON_POSITIVE);
    }

    /** Long-presses a list row and picks an item of its context menu. */
    static void contextItem(ListView lv, int row, int item) {
        idle();
        lv.getChildAt(row).performLongClick();
        pick(item);
    }

    static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) return t;
            }
        return null;
    }

    static int count(String table, String where) {
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        int n = db.countRowsWhere(table, where);
        db.close();
        return n;
    }

    /** One value of one row. */
    static String value(String table, String column, String where) {
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        android.database.Cursor c = db.db.query(table, new String[]{column}, where, null, null, null, "_id");
        String s = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        db.close();
        return s;
    }
}
