package com.britenex.torlerix.mod.expn;

import com.torlerix.data.MyApp;
import com.torlerix.data.ShareDialogs;
import com.britenex.torlerix.mod.sheets.DriveApi;
import com.britenex.share.utils.TextUtils2;

import java.io.File;

class ExportDocThread extends Thread {
	final ListExpnHeader y;
	ExportDocThread (ListExpnHeader y) {
		this.y = y;
	}
	public void run() {
		y.resultCode = 0;
			
		File file = null;
		if (y.docAccount.accessToken==null || y.docAccount.accessToken.length()==0) {
			y.docAccount.fetchAccessToken();
			y.resultCode = y.docAccount.resultCode;
			y.resultMessage = y.docAccount.resultMessage;
		}
			
		if (y.resultCode==0) {
				y.docUploader = new DriveApi(y.docAccount.accessToken);
			file = new File(MyApp.exportDir, y.exportFileName);
			String  title = "Expenses " + ShareDialogs.fileDateFormat.format(System.currentTimeMillis());
			if (y.selectedListName!=null && y.selectedListName.length()>0 && TextUtils2.isAscii(y.selectedListName)) {
				title = "Expenses. " + y.selectedListName;
			}
			String mType = null;
			switch (y.exportFormat) {
			case 0:
				mType = "text/plain";
				break;
			case 1:
				mType = "text/csv";
				break;
			}
			y.docUploader.uploadFile(file, title, "FormsXprDemo", mType);
			y.resultCode = y.docUploader.resultCode;
			y.resultMessage = y.docUploader.resultMessage;
		}
			
		y.handler.sendEmptyMessage(2);
	}
}
