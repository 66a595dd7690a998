/*
 * Handles a pick in the import-source list: position 0 opens ListImportFile1, and every other
 * position opens ListImportGDocs1. The dialog is then dismissed.
 */
package com.torlerix;

import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class ListTopImportChoice implements MaterialDialog.ListCallback {
    private final ListTop listTop;

    ListTopImportChoice(ListTop _listTop)
      {listTop = _listTop;}

    public void onSelection(MaterialDialog dialog, View view, int position, CharSequence text)
      {
       Intent intent = new Intent();
       // Only position 0 selects the file import; all other positions fall through to the else
       // branch.
       if (position == 0)
         intent.setClass(listTop, ListImportFile1.class);
       else
         intent.setClass(listTop, ListImportGDocs1.class);

       listTop.startActivity(intent);
       dialog.dismiss();
      }
  }
