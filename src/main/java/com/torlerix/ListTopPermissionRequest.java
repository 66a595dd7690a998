/*
 * Dialog button handler that asks the system for the permissions in items on behalf of listTop.
 */
package com.torlerix;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

class ListTopPermissionRequest implements DialogInterface.OnClickListener {
    private final ListTop listTop;
    private final String[] items;

    ListTopPermissionRequest(ListTop _listTop, String[] _items)
      {
       listTop = _listTop;
       items = _items;
      }

    /**
     * Request code 1 is passed back with the result to listTop's permission callback, so it must
     * match the code checked there.
     */
    public void onClick(DialogInterface dialog, int which)
      {ActivityCompat.requestPermissions(listTop, items, 1);}
  }
