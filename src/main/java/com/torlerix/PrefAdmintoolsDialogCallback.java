/*
 * Button callbacks for the admintools dialog: positive starts the analysis, neutral sends a device
 * report with no extra text, negative does nothing.
 */
package com.torlerix;

import com.britenex.share.utils.FormatUtils;
import com.afollestad.materialdialogs.MaterialDialog;

class PrefAdmintoolsDialogCallback extends MaterialDialog.ButtonCallback {
    private final PrefAdmintools admintools;

    PrefAdmintoolsDialogCallback(PrefAdmintools _admintools)
      {super(); admintools = _admintools;}

    /**
     * Left empty so the negative button only closes the dialog.
     */
    public void onNegative(MaterialDialog dialog)
      {}

    public void onPositive(MaterialDialog dialog)
      {admintools.startAnalysis();}

    public void onNeutral(MaterialDialog dialog)
      {FormatUtils.sendDeviceReport(admintools, null);}
  }
