/*
 * Robolectric tests for CSV import: ListImportFile1 browses the demo data folder, and
 * ListImportFile2 previews a chosen file and imports it. Test files are written under the demo
 * data folder with csv. preview starts the import through ActivityLauncher.startImport from a bare
 * host activity, builds the started preview and waits until its progress dialog closes. importAll
 * clicks import, confirms and waits again. Tests then read the toast, and the resulting sheet's
 * fields and entries through ImportScreens helpers and DBAdapter.
 */
package com.torlerix;

import static com.torlerix.ImportScreens.entries;
import static com.torlerix.ImportScreens.rows;
import static com.torlerix.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.share.ViewIds;
import com.britenex.formsxpressdemo.R;
import com.torlerix.data.ActivityLauncher;
import com.torlerix.data.DBAdapter;
import com.torlerix.data.FieldOperations;
import com.torlerix.data.FormField;
import com.torlerix.data.MyApp;
import com.torlerix.data.SheetRecord;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CsvImportTest {

    /**
     * Writes text as UTF-8 under the demo data folder, creating parent folders first; an existing
     * file is overwritten.
     */
    private static File csv(String path, String text) throws Exception {
        File f = new File(MyApp.demoDataDir, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /** Waits for the folder listing that replaces the one shown. */
    private static List<String> listed(GridView grid, ListAdapter before) throws Exception {
        // Compares the adapter by identity, not by contents, so a reload that lists the same names
        // is still detected; passing null waits for the first listing.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter() != before);
        return rows(grid);
    }

    /** The preview as ListImportFile1 opens it, once the file is loaded. */
    private static ListImportFile2 preview(File file) throws Exception {
        // The host only records the intent that startImport starts, and the preview activity is
        // then built from that intent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.startImport(host, file.getPath(), 0, null, null);
        ListImportFile2 preview = Robolectric.buildActivity(ListImportFile2.class, shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> !preview.progressDialog.isShowing());
        return preview;
    }

    private static void importAll(ListImportFile2 preview) throws Exception {
        preview.importAllButton.performClick();
        // The first idle lets the confirmation dialog appear, and the second lets its handler
        // start the import before the wait on the progress dialog.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> !preview.progressDialog.isShowing());
    }

    @Test
    public void browsingShowsFoldersFirstAndOpensTheChosenCsvFile() throws Exception {
        // The browser's start intent for the named import source.
        Intent start = ImportScreens.importFrom("SD card (CSV file)");
        csv("zz/inner.csv", "a\n1\n");
        File people = csv("people.csv", "Name\nAnn\n");
        csv("notes.txt", "x");
        ListImportFile1 browser = Robolectric.buildActivity(ListImportFile1.class, start).setup().get();
        GridView grid = browser.findViewById(ViewIds.gv_01);

        // The parent-folder entry comes first and folders come before files; only the .csv file
        // shows the importable icon.
        List<String> top = listed(grid, null);
        assertEquals(".. (parent folder)", top.get(0));
        assertTrue(top.toString(), top.indexOf("zz") < top.indexOf("notes.txt") && top.indexOf("zz") < top.indexOf("people.csv"));
        assertEquals(View.VISIBLE, grid.getAdapter().getView(top.indexOf("people.csv"), null, grid).findViewById(ViewIds.iv_importable).getVisibility());
        assertEquals(View.GONE, grid.getAdapter().getView(top.indexOf("notes.txt"), null, grid).findViewById(ViewIds.iv_importable).getVisibility());

        // Opening zz lists only the parent entry and inner.csv, and back returns the same top
        // listing as before.
        grid.performItemClick(null, top.indexOf("zz"), 0);
        assertEquals(Arrays.asList(".. (parent folder)", "inner.csv"), listed(grid, grid.getAdapter()));
        ListAdapter inZz = grid.getAdapter();
        browser.onBackPressed();
        assertEquals(top, listed(grid, inZz));

        // A .txt file starts nothing; a .csv starts ListImportFile2 with its path in
        // mSelectedAbsolutePath.
        grid.performItemClick(null, top.indexOf("notes.txt"), 0);
        assertNull(shadowOf(browser).getNextStartedActivity());
        grid.performItemClick(null, top.indexOf("people.csv"), 0);
        Intent next = shadowOf(browser).getNextStartedActivity();
        assertEquals(ListImportFile2.class.getName(), next.getComponent().getClassName());
        assertEquals(people.getPath(), next.getStringExtra("mSelectedAbsolutePath"));
    }

    @Test
    public void previewShowsTheRowsAndImportAllMakesAWorksheetOfTheFile() throws Exception {
        // The quoted "Bob, Jr" keeps its comma. The preview joins cells with a comma and a space,
        // the detail dialog shows header: value lines, and entries comes back as "Bob, Jr,555-2".
        ListImportFile2 preview = preview(csv("people.csv", "Name,Phone\nAnn,555-1\n\"Bob, Jr\",555-2\n"));
        ListView list = preview.findViewById(R.id.lv_01);
        assertEquals(Arrays.asList("Ann, 555-1", "Bob, Jr, 555-2"), rows(list));

        list.performItemClick(null, 1, 1);
        TextView detail = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_01);
        assertEquals("Name: Bob, Jr\nPhone: 555-2", detail.getText().toString().trim());

        importAll(preview);
        assertEquals("Success\n2 items imported", ShadowToast.getTextOfLatestToast());
        // The new sheet is named after the file without its .csv suffix.
        SheetRecord sheet = ImportScreens.sheet(preview, "people");
        assertEquals(Arrays.asList("Name", "Phone"), fieldTitles(preview, sheet.sheetId));
        assertEquals(Arrays.asList("Ann,555-1", "Bob, Jr,555-2"), entries(preview, sheet.sheetId, 2));
    }

    @Test
    public void aRowShorterThanTheHeaderKeepsItAndTheRowsAfterIt() throws Exception {
        // A row holding only Ann still imports with an empty second column, and the row after it
        // is kept.
        ListImportFile2 preview = preview(csv("short.csv", "Name,Phone\nAnn\nBob,555-2\n"));
        importAll(preview);
        assertEquals("Success\n2 items imported", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Ann,", "Bob,555-2"), entries(preview, ImportScreens.sheet(preview, "short").sheetId, 2));
    }

    /**
     * Lists each field's title and adds ":inputType" when the type is above 0. Example: a field of
     * type 2 titled When gives When:2, while a type 0 field gives only its title.
     */
    private static List<String> fieldTitles(Activity a, long sheetId) {
        DBAdapter db = new DBAdapter(a).open();
        List<String> titles = new ArrayList<>();
        for (FormField f : new FieldOperations(a, db).loadFields(sheetId)) titles.add(f.title + (f.inputType > 0 ? ":" + f.inputType : ""));
        db.close();
        return titles;
    }

    @Test
    public void anFxFieldNameColumnImportsFieldDefinitionsInstead() throws Exception {
        // With FxFieldName as the first header, each row defines a field (name, type, position)
        // instead of adding an entry. datetime becomes type 2, number becomes type 1, and no
        // entries are made.
        ListImportFile2 preview = preview(csv("form.csv", "FxFieldName,FxFieldType,FxFieldPosition\nWhen,datetime,1\nCount,number,2\n"));

        importAll(preview);
        assertEquals("Success\n2 items imported", ShadowToast.getTextOfLatestToast());
        long sheetId = ImportScreens.sheet(preview, "form").sheetId;
        assertEquals(Arrays.asList("When:2", "Count:1"), fieldTitles(preview, sheetId));
        assertEquals(0, entries(preview, sheetId, 1).size());
    }

    @Test
    public void moreThan30ColumnsDisableImportAndAnUnreadableFileFails() throws Exception {
        StringBuilder wide = new StringBuilder();
        // Builds c1 through c31, one column past the limit of 30, so the preview warns and
        // disables import.
        for (int i = 1; i <= 31; i++) wide.append(i > 1 ? "," : "").append("c").append(i);
        ListImportFile2 preview = preview(csv("wide.csv", wide + "\n" + wide + "\n"));
        assertEquals("Number of column limitation", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertFalse(preview.importAllButton.isEnabled());

        // A deleted file loads as an empty preview, and importing it shows Import failed.
        File gone = csv("gone.csv", "a\n1\n");
        gone.delete();
        ListImportFile2 unreadable = preview(gone);
        assertEquals(0, rows((ListView) unreadable.findViewById(R.id.lv_01)).size());
        importAll(unreadable);
        assertEquals("Import failed", ShadowToast.getTextOfLatestToast());
    }
}
