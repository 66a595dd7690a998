package com.torlerix;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.britenex.formsxpressdemo.R;
import com.torlerix.data.MyApp;
import com.torlerix.data.SheetRecord;
import com.britenex.share.utils.DateUtils2;

class ListTopContextMenu implements View.OnCreateContextMenuListener {
    private final ListTop listTop;

    ListTopContextMenu(ListTop _listTop)
      {listTop = _listTop;}

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
      {
       AdapterView.AdapterContextMenuInfo info;
       try
         {info = (AdapterView.AdapterContextMenuInfo) menuInfo;}
       catch (ClassCastException e)
         {return;}

       String reminderState = "";
       listTop.sheetCount = info.position;
       listTop.sheetCursor.moveToPosition(listTop.sheetCount);
       listTop.currentSheet = new SheetRecord(listTop.sheetCursor);

       // Only a reminder still in the future is shown in the menu item
       if (listTop.currentSheet.reminderTime > System.currentTimeMillis())
         reminderState = " (" + DateUtils2.formatDate(MyApp.dateFormatIndex, listTop.currentSheet.reminderTime) + " " + DateUtils2.formatDayName(listTop, "EE", listTop.currentSheet.reminderTime) + ", " + DateUtils2.formatTime(MyApp.timeFormatIndex, listTop.currentSheet.reminderTime) + ")";

       menu.setHeaderTitle(listTop.currentSheet.title);
       menu.add(0, 10, 0, R.string.share_edit);
       menu.add(0, 12, 0, R.string.share_delete);
       menu.add(0, 13, 0, R.string.share_duplicate);
       menu.add(0, 14, 0, "Entries");
       menu.add(0, 15, 0, "Entry fields");
       menu.add(0, 17, 0, listTop.getString(R.string.share_reminder) + reminderState);
       menu.add(0, 18, 0, R.string.share_home_screen_shortcut);
      }
  }
