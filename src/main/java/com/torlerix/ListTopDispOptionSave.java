/*
 * Saves the chosen display option: it stores the option on listTop, persists it under
 * "listtop_disp_option" and hands it to the list adapter.
 */
package com.torlerix;

import android.content.DialogInterface;

class ListTopDispOptionSave implements DialogInterface.OnClickListener {
    private final ListTop listTop;

    ListTopDispOptionSave(ListTop _listTop)
      {listTop = _listTop;}

    public void onClick(DialogInterface dialog, int which)
      {
       // The index of the picked choice in the dialog list is used as the option value.
       listTop.displayOption = which;
       listTop.prefsEditor.putInt("listtop_disp_option", which);
       // The value is committed before the adapter is updated.
       listTop.prefsEditor.commit();

       listTop.listAdapter.setDisplayOption(which);
      }
  }
