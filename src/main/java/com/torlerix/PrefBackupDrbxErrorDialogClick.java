/*
 * Dialog button handler that sends a device report made of "Restore error detail:" followed by
 * drbx.message.
 */
package com.torlerix;

import android.content.DialogInterface;

import com.britenex.share.utils.FormatUtils;

	class PrefBackupDrbxErrorDialogClick implements DialogInterface.OnClickListener
	  {
	   private final PrefBackupDrbx drbx;

	   PrefBackupDrbxErrorDialogClick(PrefBackupDrbx _drbx)
	     {drbx = _drbx;}

	   public void onClick(DialogInterface dialog, int which)
	     {
	      String report = "Restore error detail:\n\n" + drbx.message;

	      FormatUtils.sendDeviceReport(drbx, report);
	     }
	  }
