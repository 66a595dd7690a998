package com.torlerix;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.torlerix.data.DBAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: starting screens the way the app does and touching them the way a user does. */
class Ui {

    /** The app's start: the manifest's launcher intent. */
    static ListTop launch() {
        Context app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(ListTop.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    }

    /** Follows the intent the screen started to the activity it names. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog dialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a row of the latest dialog's list. */
    static void pick(int position) {
        find(dialog().getWindow().getDecorView(), ListView.class).performItemClick(null, position, position);
        idle();
    }

    /** Presses a button of the latest dialog. */
    static void button(int which) {
        ((AlertDialog) dialog()).getButton(which).performClick();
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
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), cls);
            if (t != null) return t;
        }
        return null;
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static void type(View v, String s) {
        ((EditText) v).setText(s);
    }

    static ListView list(Activity a) {
        return a.findViewById(com.britenex.formsxpressdemo.R.id.lv_01);
    }

    static int count(String table, String where) {
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        int n = db.countRowsWhere(table, where);
        db.close();
        return n;
    }

    /** One value of the first row that matches. */
    static String value(String table, String column, String where) {
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        android.database.Cursor c = db.db.query(table, new String[]{column}, where, null, null, null, "_id");
        String s = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        db.close();
        return s;
    }
}
