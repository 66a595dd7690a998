package com.torlerix;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TimePicker;

import com.britenex.formsxpressdemo.R;
import com.torlerix.data.DBAdapter;
import com.torlerix.data.FieldOperations;
import com.torlerix.data.FormField;
import com.torlerix.data.MyApp;
import com.torlerix.data.SheetManager;
import com.torlerix.data.SheetRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static com.torlerix.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditEntryTest {

    /** A worksheet with one field of each input type 0..9, made through the app's data layer; returns its id. */
    static long sheetOfEveryType(String[] options) {
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        SheetRecord s = new SheetRecord();
        s.title = "Every type";
        long id = new SheetManager(RuntimeEnvironment.getApplication(), db).insertSheet(s);
        FieldOperations ops = new FieldOperations(RuntimeEnvironment.getApplication(), db);
        for (int type = 0; type < 10; type++) {
            FormField f = new FormField();
            f.sheetId = id;
            f.title = "F" + type;
            f.inputType = type;
            f.order = type;
            f.options = options[type];
            ops.addField(f);
        }
        db.close();
        return id;
    }

    static View row(EditEntry e, int i, int id) {
        return ((LinearLayout) e.findViewById(R.id.ll_11)).getChildAt(i).findViewById(id);
    }

    static void date(int y, int m, int d) {
        idle();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DatePicker.class).updateDate(y, m, d);
        ok();
    }

    static void time(int h, int min) {
        idle();
        TimePicker tp = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TimePicker.class);
        tp.setHour(h);
        tp.setMinute(min);
        ok();
    }

    static Intent result(EditEntry e, Intent data) {
        ShadowActivity.IntentForResult started = shadowOf(e).getNextStartedActivityForResult();
        shadowOf(e).receiveResult(started.intent, Activity.RESULT_OK, data);
        return started.intent;
    }

    /** Robolectric has no media provider: starting the camera with a file output (targetSdk < 30) has the
     *  platform scan that file through it. This answers that one call as the provider does, with the file's uri. */
    public static class MediaScan extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void newEntry_inputOfEachFieldType_saved() throws Exception {
        long sheetId = sheetOfEveryType(new String[]{"Red\nBlue", "-10\n-1\n1\n10", "", "", "", "", "", "", "Checked\nUnchecked", "Read me"});
        ComponentName zxing = new ComponentName("com.google.zxing.client.android", "com.google.zxing.client.android.CaptureActivity");
        IntentFilter scan = new IntentFilter("com.google.zxing.client.android.SCAN");
        scan.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(zxing);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(zxing, scan);

        org.robolectric.Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
        ListTop top = launch();
        ((ListView) top.findViewById(R.id.lv_01)).performItemClick(null, 0, 0); // "Every type"
        ListEntry list = follow(top, ListEntry.class);
        shadowOf(list).clickMenuItem(0);
        EditEntry e = follow(list, EditEntry.class);

        row(e, 0, R.id.iv_02).performClick(); // text: the selection dialog
        pick(1);
        row(e, 1, R.id.iv_next2).performClick(); // number: +10, then -1
        row(e, 1, R.id.iv_prev1).performClick();
        row(e, 2, R.id.bt_date).performClick(); // date & time: the pickers
        date(2021, 2, 4);
        row(e, 2, R.id.bt_time).performClick();
        time(8, 30);
        row(e, 3, R.id.iv_02).performClick(); // barcode: the scanner app answers
        Intent scanned = result(e, new Intent().putExtra("SCAN_RESULT", "4006381333931"));
        assertEquals("com.google.zxing.client.android.SCAN", scanned.getAction());

        File picked = new File(MyApp.externalStoragePath, "DCIM/pic.png"); // image: picked outside, copied in
        picked.getParentFile().mkdirs();
        new FileOutputStream(picked).close();
        row(e, 4, R.id.iv_02).performClick();
        assertEquals(Intent.ACTION_GET_CONTENT, result(e, new Intent().setData(Uri.fromFile(picked))).getAction());

        row(e, 5, R.id.iv_02).performClick(); // photo: the camera writes where it was told
        ShadowActivity.IntentForResult camera = shadowOf(e).getNextStartedActivityForResult();
        File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        new FileOutputStream(photo).close();
        shadowOf(e).receiveResult(camera.intent, Activity.RESULT_OK, null);

        row(e, 6, R.id.bt_date).performClick(); // date only
        date(2022, 11, 24);
        row(e, 7, R.id.bt_time).performClick(); // time only
        time(21, 15);
        row(e, 8, R.id.cb_01).performClick(); // checkbox
        e.findViewById(R.id.tv_new).performClick(); // SAVE NEW ENTRY

        assertTrue(e.isFinishing());
        String w = "inte01=" + sheetId;
        assertEquals(1, count("f001", w));
        assertEquals("Blue", value("f001", "text01", w));
        assertEquals("9", value("f001", "text02", w));
        assertEquals("2021-03-04 08:30", String.format("%tF %<tR", Long.parseLong(value("f001", "text03", w))));
        assertEquals("4006381333931", value("f001", "text04", w));
        String image = value("f001", "text05", w);
        assertTrue(image, new File(MyApp.imageDir, image).isFile());
        assertEquals(photo.getName(), value("f001", "text06", w));
        assertEquals(MyApp.imageDir, photo.getParent());
        assertEquals("2022-12-24", String.format("%tF", Long.parseLong(value("f001", "text07", w))));
        assertEquals("21:15", String.format("%tR", Long.parseLong(value("f001", "text08", w))));
        assertEquals("Checked", value("f001", "text09", w));
    }

    static EditEntry openEntry(int row) {
        ListEntry list = ListEntryTest.open(0); // My beer note, 4 entries
        ((ListView) list.findViewById(R.id.lv_01)).performItemClick(null, row, 0);
        return follow(list, EditEntry.class);
    }

    static void name(EditEntry e, String text) {
        ((EditText) row(e, 0, R.id.et_zt)).setText(text);
    }

    @Test
    public void editEntry_prevNext_saveOrDiscard_duplicate_delete() {
        EditEntry e = openEntry(1);
        String sheet = "inte01=" + e.entry.inte01;
        assertEquals("2 / 4", ((android.widget.TextView) e.findViewById(R.id.tv_curr)).getText().toString());
        name(e, "Changed");
        e.findViewById(R.id.iv_02).performClick(); // next, unsaved: Discard
        button(android.app.AlertDialog.BUTTON_NEGATIVE);
        assertEquals("3 / 4", ((android.widget.TextView) e.findViewById(R.id.tv_curr)).getText().toString());
        assertEquals(0, count("f001", "text01='Changed'"));
        e.findViewById(R.id.iv_01).performClick(); // back to Goebel Liquor, edit it, previous: Save
        name(e, "Goebel Dark");
        e.findViewById(R.id.iv_01).performClick();
        ok();
        assertEquals(1, count("f001", "text01='Goebel Dark'"));
        assertEquals(0, count("f001", "text01='Goebel Liquor'"));
        assertEquals("1 / 4", ((android.widget.TextView) e.findViewById(R.id.tv_curr)).getText().toString());

        e.findViewById(R.id.iv_dup).performClick(); // duplicate the shown entry as a new one
        assertEquals("DUPLICATE", ((android.widget.TextView) e.findViewById(R.id.tv_new)).getText().toString());
        e.findViewById(R.id.tv_new).performClick();
        assertEquals(5, count("f001", sheet));
        assertEquals(2, count("f001", "text01='Firestone Walker 12'"));
        assertTrue(e.isFinishing());

        e = openEntry(0);
        e.findViewById(R.id.iv_del).performClick();
        ok();
        assertTrue(e.isFinishing());
        assertEquals(4, count("f001", sheet));
    }

    @Test
    public void autoSave_savesOnBackAndPause_newEntryOnlyOnce() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("auto_save", true).commit();
        EditEntry e = openEntry(1);
        name(e, "Auto");
        e.onBackPressed();
        assertEquals(1, count("f001", "text01='Auto'"));
        assertTrue(e.isFinishing());

        ListEntry list = ListEntryTest.open(0);
        shadowOf(list).clickMenuItem(0);
        org.robolectric.android.controller.ActivityController<EditEntry> c =
                org.robolectric.Robolectric.buildActivity(EditEntry.class, shadowOf(list).getNextStartedActivity()).setup();
        name(c.get(), "Fresh");
        c.pause().resume(); // leaving and coming back saves the new entry
        name(c.get(), "Fresher");
        c.get().onBackPressed(); // leaving again saves the change into the same entry
        assertEquals(0, count("f001", "text01='Fresh'"));
        assertEquals(1, count("f001", "text01='Fresher'"));
    }
}
