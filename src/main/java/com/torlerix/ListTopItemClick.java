/*
 * Opens the tapped sheet's entry list. It first loads the tapped row into listTop's shared
 * currentSheet, then stores the current time for that sheet through dbHelper.
 */
package com.torlerix;

import android.view.View;
import android.widget.AdapterView;

import com.torlerix.data.ActivityLauncher;
import com.torlerix.data.SheetRecord;

class ListTopItemClick implements AdapterView.OnItemClickListener {
    private final ListTop listTop;

    ListTopItemClick(ListTop _listTop)
      {listTop = _listTop;}

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
       listTop.selectedPosition = position;
       // The cursor is positioned before SheetRecord reads it, so the record matches the tapped
       // row.
       listTop.sheetCursor.moveToPosition(listTop.selectedPosition);
       listTop.currentSheet = new SheetRecord(listTop.sheetCursor);

       ActivityLauncher.startEntryList(listTop, listTop.currentSheet.sheetId);
       // Runs after the launch call, using the same sheetId and the current time in milliseconds.
       listTop.dbHelper.updateL001Inte02(listTop.currentSheet.sheetId, System.currentTimeMillis());
      }
  }
