package com.torlerix;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.torlerix.data.DBAdapter;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: starting screens the way the app does and touching them the way a user does. */
public class Ui {

    /** The app's start: the manifest's launcher intent. */
    public static ListTop launch() {
        Context app = RuntimeEnvironment.getApplication();
        // The manifest's launcher intent gives the same action and category as a real start.
        return Robolectric.buildActivity(ListTop.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    }

    /** ListTop, its menu item (31 tasks, 32 expenses), then the screen it starts. */
    public static <T extends Activity> ActivityController<T> fromTop(int menuId, Class<T> screen) {
        ListTop top = launch();
        shadowOf(top).clickMenuItem(menuId);
        return started(top, screen);
    }

    /** Starts the activity that the screen started last, with its intent. */
    private static <T extends Activity> ActivityController<T> started(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        // The class is checked before building, so a wrong screen fails here rather than inside
        // setup().
        assertEquals(cls.getName(), i.getComponent().getClassName());
        ActivityController<T> a = Robolectric.buildActivity(cls, i).setup();
        // Runs what the new screen posted to the main looper while it started.
        idle();
        return a;
    }

    /** Follows the intent the screen started to the activity it names. */
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        return started(from, cls).get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the background work has posted what makes done true. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 2400 rounds of 25 ms, about 60 s. Each sleep gives background threads time, and
        // each idle runs what they posted. The assert fails the test on timeout.
        for (int i = 0; i < 2400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    public static <T extends Dialog> T dialog() {
        // The looper runs first, so a dialog shown by posted work is the latest one.
        idle();
        return (T) ShadowDialog.getLatestDialog();
    }

    /** Taps a row of the latest dialog's list. */
    public static void pick(int position) {
        // The first ListView in the dialog gets the tap. The id passed equals the position.
        find(dialog().getWindow().getDecorView(), ListView.class).performItemClick(null, position, position);
        idle();
    }

    public static void button(AlertDialog d, int which) {
        d.getButton(which).performClick();
        idle();
    }

    /** Presses a button of the latest dialog. */
    public static void button(int which) {
        button((AlertDialog) dialog(), which);
    }

    public static void ok() {
        button(AlertDialog.BUTTON_POSITIVE);
    }

    /** Types into the latest dialog's own EditText and confirms. */
    public static void enter(String text) {
        AlertDialog d = dialog();
        ((EditText) shadowOf(d).getView()).setText(text);
        button(d, DialogInterface.BUTTON_POSITIVE);
    }

    /** Long-presses a list row and picks the context menu item with that id. */
    public static void context(ListView list, int row, int itemId) {
        // The looper runs first so the rows exist. getChildAt counts from the first visible row,
        // so row is an on-screen index.
        idle();
        list.getChildAt(row).performLongClick();
        ListAdapter items = ((AlertDialog) dialog()).getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // Items are matched by id, not by position. If none matches, the test fails.
            if (((MenuItem) items.getItem(i)).getItemId() == itemId) {
                pick(i);
                return;
            }
        }
        fail("no context item " + itemId);
    }

    public static void click(ListView list, int position) {
        // Unlike pick, this passes the row's own view and the adapter's id.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        idle();
    }

    /** The AlertDialog of a datetimepicker picker shown under that tag. */
    public static AlertDialog picker(Activity a, String tag) {
        idle();
        // If no fragment has this tag, the cast result is null and getDialog throws.
        return (AlertDialog) ((DialogFragment) a.getFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    public static <T extends View> T find(View v, Class<T> cls) {
        // Pre-order depth-first search, so v itself can be the match.
        if (cls.isInstance(v)) return cls.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), cls);
            if (t != null) return t;
        }
        return null;
    }

    public static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    public static String text(ListView list, int position, int viewId) {
        idle();
        // The position is an index among the visible rows.
        return text(list.getChildAt(position).findViewById(viewId));
    }

    public static void type(View v, String s) {
        ((EditText) v).setText(s);
    }

    public static ListView list(Activity a) {
        return a.findViewById(com.britenex.formsxpressdemo.R.id.lv_01);
    }

    public static int count(String table, String where) {
        // Each call opens and closes its own DBAdapter.
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        int n = db.countRowsWhere(table, where);
        db.close();
        return n;
    }

    /** One value of the first row that matches. */
    public static String value(String table, String column, String where) {
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        // Ordered by _id, so the first match is the lowest id. The result is null when no row
        // matches.
        android.database.Cursor c = db.db.query(table, new String[]{column}, where, null, null, null, "_id");
        String s = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        db.close();
        return s;
    }
}
