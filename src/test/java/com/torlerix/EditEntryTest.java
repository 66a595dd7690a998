/*
 * Exercises the entry editor EditEntry through its UI. newEntry() builds a worksheet with one
 * field of each input type 0 to 9 and opens a new entry; row() reaches a view inside one field row
 * by position. date(), time() and answer() play the date picker, the time picker and another app's
 * reply. The tests check the values stored in f001, moving between entries with unsaved changes,
 * duplicate and delete, and auto-save on back and on pause. The tests that open an existing entry
 * use ListEntryTest.open(0), a seeded worksheet with four entries.
 */
package com.torlerix;

import android.app.Activity;
import android.content.*;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.*;

import com.britenex.formsxpressdemo.R;
import com.torlerix.data.DBAdapter;
import com.torlerix.data.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;

import static com.torlerix.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditEntryTest {

    /** Robolectric has no media provider: starting the camera with a file output (targetSdk < 30) has the
     *  platform scan that file through it. This answers that one call as the provider does, with the file's uri. */
    public static class MediaScan extends ContentProvider {
        /**
         * Every method name gets the same reply: arg is read as a file path and returned as a file
         * uri under EXTRA_STREAM.
         */
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        /**
         * The remaining methods only fill out the abstract class; onCreate returning true reports
         * that the provider started.
         */
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A worksheet with a field of each input type 0..9 (column = type); opens a new entry of it. */
    static EditEntry newEntry(String textOptions) {
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        long id = db.insertL001("Every type", "", 0, 0, "", 0);
        // Each field takes t as both input type and column, so editor row i is the field of type
        // i; field 0 gets the caller's options and field 1 the steps -10, -1, 1 and 10.
        for (int t = 0; t < 10; t++) db.insertL002(id, "F" + t, t, t, t == 0 ? textOptions : t == 1 ? "-10\n-1\n1\n10" : "", "", t, "");
        db.close();
        ListTop top = launch();
        list(top).performItemClick(null, 0, 0); // "Every type"
        ListEntry entries = follow(top, ListEntry.class);
        shadowOf(entries).clickMenuItem(0); // New
        return follow(entries, EditEntry.class);
    }

    /**
     * Children of ll_11 are the field rows in column order, so i is the field's column and id
     * picks a view inside that row.
     */
    static View row(EditEntry e, int i, int id) {
        return ((LinearLayout) e.findViewById(R.id.ll_11)).getChildAt(i).findViewById(id);
    }

    /**
     * DatePicker months are zero-based, so a month argument of 2 selects the third month; ok()
     * then confirms the dialog.
     */
    static void date(int y, int m, int d) {
        find(dialog().getWindow().getDecorView(), DatePicker.class).updateDate(y, m, d);
        ok();
    }

    /**
     * setHour uses the 24-hour clock, so time(21, 15) is a quarter past nine in the evening.
     */
    static void time(int h, int min) {
        TimePicker tp = find(dialog().getWindow().getDecorView(), TimePicker.class);
        tp.setHour(h);
        tp.setMinute(min);
        ok();
    }

    /** The other app answers the request the editor started; returns that request. */
    static Intent answer(EditEntry e, Intent data) {
        // Takes the oldest unread request and replies RESULT_OK with data, as the other app would.
        IntentForResult started = shadowOf(e).getNextStartedActivityForResult();
        shadowOf(e).receiveResult(started.intent, Activity.RESULT_OK, data);
        return started.intent;
    }

    /**
     * Creates the folders and an empty file and returns the file; a file that already exists is
     * cut to zero bytes.
     */
    static File file(File dir, String name) throws Exception {
        dir.mkdirs();
        new FileOutputStream(new File(dir, name)).close();
        return new File(dir, name);
    }

    @Test
    public void newEntry_inputOfEachFieldType_saved() throws Exception {
        // Needed by the photo field below, whose camera start triggers the media scan that
        // MediaScan answers.
        Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
        ComponentName zxing = new ComponentName("com.google.zxing.client.android", "com.google.zxing.client.android.CaptureActivity");
        IntentFilter scan = new IntentFilter("com.google.zxing.client.android.SCAN");
        scan.addCategory(Intent.CATEGORY_DEFAULT);
        // Registering CaptureActivity for the SCAN action with the default category lets the
        // barcode field resolve and start it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(zxing);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(zxing, scan);
        EditEntry e = newEntry("Red\nBlue");
        // w selects the entries of the new worksheet by its id in inte01.
        String w = "inte01=" + e.entry.sheetId;

        row(e, 0, R.id.iv_02).performClick(); // text: the selection dialog
        // The options are Red then Blue, so position 1 stores Blue.
        pick(1);
        row(e, 1, R.id.iv_next2).performClick(); // number: +10, then -1
        // Starting from 0, the value becomes 10 and then 9, the 9 checked below.
        row(e, 1, R.id.iv_prev1).performClick();
        row(e, 2, R.id.bt_date).performClick(); // date & time: the pickers
        date(2021, 2, 4);
        // The button text ends with the weekday, here a Thursday.
        assertTrue(text(row(e, 2, R.id.bt_date)).endsWith(", Thu"));
        row(e, 2, R.id.bt_time).performClick();
        time(8, 30);
        row(e, 3, R.id.iv_02).performClick(); // barcode: the scanner app answers
        // The scanned code comes back in SCAN_RESULT and is stored as the barcode field's text.
        assertEquals("com.google.zxing.client.android.SCAN", answer(e, new Intent().putExtra("SCAN_RESULT", "4006381333931")).getAction());
        row(e, 4, R.id.iv_02).performClick(); // image: picked outside the image folder, copied into it
        // The picked file lies under DCIM, outside imageDir, so text05 must name a copy inside
        // imageDir.
        File picked = file(new File(MyApp.externalStoragePath, "DCIM"), "pic.png");
        assertEquals(Intent.ACTION_GET_CONTENT, answer(e, new Intent().setData(Uri.fromFile(picked))).getAction());
        row(e, 5, R.id.iv_02).performClick(); // photo: the camera writes where it was told
        IntentForResult camera = shadowOf(e).getNextStartedActivityForResult();
        // EXTRA_OUTPUT holds where the editor told the camera to write; the test creates that file
        // and replies with no data.
        File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        file(photo.getParentFile(), photo.getName());
        shadowOf(e).receiveResult(camera.intent, Activity.RESULT_OK, null);
        row(e, 6, R.id.bt_date).performClick(); // date only
        date(2022, 11, 24);
        row(e, 7, R.id.bt_time).performClick(); // time only
        time(21, 15);
        row(e, 8, R.id.cb_01).performClick(); // checkbox
        e.findViewById(R.id.tv_new).performClick(); // SAVE NEW ENTRY

        // Saving finishes the editor and adds exactly one entry.
        assertTrue(e.isFinishing());
        assertEquals(1, count("f001", w));
        assertEquals("Blue", value("f001", "text01", w));
        assertEquals("9", value("f001", "text02", w));
        // %tF %<tR formats the stored epoch millis as date and 24-hour time; %< reuses the same
        // argument.
        assertEquals("2021-03-04 08:30", String.format("%tF %<tR", Long.parseLong(value("f001", "text03", w))));
        assertEquals("4006381333931", value("f001", "text04", w));
        assertTrue(new File(MyApp.imageDir, value("f001", "text05", w)).isFile());
        // The photo stays where the camera wrote it in imageDir, and text06 holds only its name.
        assertEquals(MyApp.imageDir + "/" + value("f001", "text06", w), photo.getPath());
        // Month argument 11 is the twelfth month, because months are zero-based.
        assertEquals("2022-12-24", String.format("%tF", Long.parseLong(value("f001", "text07", w))));
        assertEquals("21:15", String.format("%tR", Long.parseLong(value("f001", "text08", w))));
        // A ticked checkbox stores the word Checked.
        assertEquals("Checked", value("f001", "text09", w));
    }

    @Test
    public void badWorksheetLinkShowsError_imageAlreadyInImageFolderKept() throws Exception {
        // A bracketed content link that names a worksheet which does not exist; pressing the text
        // field's button reports that name in an error dialog.
        EditEntry e = newEntry("[content://Nope/Name]");
        row(e, 0, R.id.iv_02).performClick();
        assertTrue(shadowOf((android.app.AlertDialog) dialog()).getMessage().toString().contains("incorrect worksheet name, Nope"));
        File kept = file(new File(MyApp.imageDir), "kept.png");
        // Count taken before picking, so an unchanged count below shows no copy was made.
        int files = new File(MyApp.imageDir).list().length;
        row(e, 4, R.id.iv_02).performClick();
        answer(e, new Intent().setData(Uri.fromFile(kept)));
        // An image already inside imageDir is used as it is, and the row shows its name.
        assertEquals("kept.png", text(row(e, 4, R.id.et_zt)));
        assertEquals(files, new File(MyApp.imageDir).list().length);
    }

    /**
     * row is the list position of the entry to open.
     */
    static EditEntry openEntry(int row) {
        ListEntry entries = ListEntryTest.open(0); // My beer note, 4 entries
        list(entries).performItemClick(null, row, 0);
        return follow(entries, EditEntry.class);
    }

    @Test
    public void editEntry_prevNext_saveOrDiscard_duplicate_delete() {
        EditEntry e = openEntry(1);
        String sheet = "inte01=" + e.entry.sheetId;
        // Position 1 of 4 shows as 2 / 4, because the counter is one-based.
        assertEquals("2 / 4", text(e.findViewById(R.id.tv_curr)));
        type(row(e, 0, R.id.et_zt), "Changed");
        // Moving on with an unsaved change asks first; the negative button discards it, so Changed
        // never reaches the database.
        e.findViewById(R.id.iv_02).performClick(); // next, unsaved: Discard
        button(android.app.AlertDialog.BUTTON_NEGATIVE);
        assertEquals("3 / 4", text(e.findViewById(R.id.tv_curr)));
        assertEquals(0, count("f001", "text01='Changed'"));
        e.findViewById(R.id.iv_01).performClick(); // back to Goebel Liquor; edited, previous: Save
        type(row(e, 0, R.id.et_zt), "Goebel Dark");
        // Moving back with a change asks again; ok() saves it into the same entry, replacing the
        // old value, and lands on 1 / 4.
        e.findViewById(R.id.iv_01).performClick();
        ok();
        assertEquals(1, count("f001", "text01='Goebel Dark'"));
        assertEquals(0, count("f001", "text01='Goebel Liquor'"));
        assertEquals("1 / 4", text(e.findViewById(R.id.tv_curr)));

        e.findViewById(R.id.iv_dup).performClick(); // duplicate the shown entry as a new one
        // The save button's label switches to DUPLICATE, and pressing it stores a copy, so two
        // entries share the same text01.
        assertEquals("DUPLICATE", text(e.findViewById(R.id.tv_new)));
        e.findViewById(R.id.tv_new).performClick();
        assertEquals(2, count("f001", "text01='Firestone Walker 12'"));
        assertTrue(e.isFinishing());

        e = openEntry(0);
        e.findViewById(R.id.iv_del).performClick();
        ok();
        assertTrue(e.isFinishing());
        // The sheet had 4 entries, the duplicate made 5, and deleting one brings it back to 4.
        assertEquals(4, count("f001", sheet));
    }

    @Test
    public void autoSave_onBackAndPause_newEntrySavedOnce() {
        // With auto_save on, leaving the editor saves without asking.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("auto_save", true).commit();
        EditEntry e = openEntry(1);
        type(row(e, 0, R.id.et_zt), "Auto");
        e.onBackPressed();
        assertEquals(1, count("f001", "text01='Auto'"));
        assertTrue(e.isFinishing());

        ListEntry entries = ListEntryTest.open(0);
        shadowOf(entries).clickMenuItem(0);
        // Built by hand from the started intent so the controller can pause and resume it.
        ActivityController<EditEntry> c = Robolectric.buildActivity(EditEntry.class, shadowOf(entries).getNextStartedActivity()).setup();
        type(row(c.get(), 0, R.id.et_zt), "Fresh");
        c.pause().resume(); // leaving and coming back saves the new entry
        type(row(c.get(), 0, R.id.et_zt), "Fresher");
        c.get().onBackPressed(); // leaving again saves the change into that same entry
        // No row with Fresh and one with Fresher show that the second save overwrote the first
        // entry rather than adding another.
        assertEquals(0, count("f001", "text01='Fresh'"));
        assertEquals(1, count("f001", "text01='Fresher'"));
    }
}
