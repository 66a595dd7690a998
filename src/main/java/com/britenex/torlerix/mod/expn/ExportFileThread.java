package com.britenex.torlerix.mod.expn;

import com.britenex.formsxpressdemo.R;
import com.torlerix.data.MyApp;
import com.torlerix.data.ShareDialogs;
import com.britenex.share.utils.FileUtils;

import java.io.File;

/*-------------------------------------------------
- Quickly compose the export text; csv is also written to the export folder
-------------------------------------------------*/
class ExportFileThread extends Thread {
	final ListExpnHeader y;
	ExportFileThread (ListExpnHeader y) {this.y = y;}
	public void run() {
			if (y.exportFormat==1) y.exportContent = y.listHelper.exportHeaderText(y.exportFormat, "");
			else y.exportContent = "";
			y.exportContent = y.exportContent + y.listHelper.exportListText(y.exportFormat, y.selectedListId);
			
		if (y.exportFormat==1) {  // only for csv-file
			y.exportFileName = ShareDialogs.filePrefixes[2]
				+ ShareDialogs.fileDateFormat.format(System.currentTimeMillis())
				+ "." + ShareDialogs.fileExtensions[y.exportFormat];
			String result = FileUtils.writeTextFile(
					new File(MyApp.exportDir, y.exportFileName), 
					y.exportContent, false, false);
			if (result.substring(0, 7).equals("Failed!")) {
				y.resultCode = 995;
				y.resultMessage = result;
			} else {
				y.resultCode = 0;
				y.resultMessage = y.getString(R.string.share_m_exp1_sdcard_success);
			}
		}

		y.handler.sendEmptyMessage(1);

	}
}
