package com.torlerix;

import com.britenex.share.utils.FormatUtils;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.n;

class PrefAdmintoolsDialogCallback extends n {
    private final PrefAdmintools admintools;

    PrefAdmintoolsDialogCallback(PrefAdmintools _admintools)
      {super(); admintools = _admintools;}

    public void a(h dialog)
      {}

    public void b(h dialog)
      {admintools.startAnalysis();}

    public void c(h dialog)
      {FormatUtils.sendDeviceReport(admintools, null);}
  }
