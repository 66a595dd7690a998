/*
 * Static helpers shared by the import tests. rows flattens every TextView in each adapter row into
 * one string per row. importFrom opens ListTop's import choice dialog, taps the row whose text
 * matches, and returns the intent that tap started. sheet and entries each open their own
 * DBAdapter, read worksheets or entries, and close it before returning.
 */
package com.torlerix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torlerix.data.DBAdapter;
import com.torlerix.data.SheetManager;
import com.torlerix.data.SheetRecord;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the import tests share: the list views' texts, the import dialog of ListTop, the worksheets in the DB. */
class ImportScreens {

    /** The texts each row of a list or grid shows. */
    static List<String> rows(android.widget.AbsListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // getView is called with a null convertView, so each row is built fresh from adapter data;
        // a null adapter gives an empty list.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(text(adapter.getView(i, null, list)).trim());
        }
        return rows;
    }

    private static String text(View v) {
        // Each TextView adds its text plus a space, and children are joined depth-first; rows
        // trims the trailing space, so labels "A" and "B" give "A B".
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** ListTop: Add > Import worksheet, then the choice; returns the screen started. */
    static Intent importFrom(String choice) {
        Activity top = Robolectric.buildActivity(ListTop.class).setup().get();
        // Item id 12 opens the dialog that lists the import choices.
        shadowOf(top).clickMenuItem(12);
        ListView list = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // If choice matches no row, indexOf returns -1 and that position is clicked.
        list.performItemClick(null, rows(list).indexOf(choice), 0);
        return shadowOf(top).getNextStartedActivity();
    }

    /** The worksheet of this title, with its entries' first columns. */
    static SheetRecord sheet(Activity a, String title) {
        DBAdapter db = new DBAdapter(a).open();
        SheetRecord sheet = new SheetManager(a, db).findSheetByTitle(title);
        db.close();
        return sheet;
    }

    static List<String> entries(Activity a, long sheetId, int columns) {
        DBAdapter db = new DBAdapter(a).open();
        // All entries of the worksheet, in the order of the sorted query.
        Cursor c = db.queryF001ByInte01Sorted(DBAdapter.f001Columns, sheetId, null);
        List<String> out = new ArrayList<>();
        while (c.moveToNext()) {
            StringBuilder sb = new StringBuilder();
            // Joins columns text01 up to textNN with commas; with columns 3 a row gives
            // "Ann,555-1,a@x".
            for (int i = 1; i <= columns; i++) sb.append(i > 1 ? "," : "").append(c.getString(c.getColumnIndex(String.format("text%02d", i))));
            out.add(sb.toString());
        }
        c.close();
        db.close();
        return out;
    }
}
