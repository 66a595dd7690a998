/*
 * Dialog button handler that runs the admin tools' deletion of unused images.
 */
package com.torlerix;

import android.content.DialogInterface;

class PrefAdmintoolsDeleteClick implements DialogInterface.OnClickListener {
    private final PrefAdmintools admintools;

    PrefAdmintoolsDeleteClick(PrefAdmintools _admintools)
      {admintools = _admintools;}

    public void onClick(DialogInterface dialog, int which)
      {admintools.deleteUnusedImages();}
  }
