/*
 * Runs on the handler's thread after an export thread finishes. It first dismisses the progress
 * dialog and then acts on the message. Message 1 from ExportFileThread leads to a toast for target
 * 0, an email for target 1, or startDocExport for target 2. Message 2 from ExportDocThread shows
 * either the success text or the failure code and message.
 */
package com.britenex.torlerix.mod.expn;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.britenex.formsxpressdemo.R;
import com.torlerix.data.MyApp;
import com.britenex.share.mod.email.EmailSender;

import java.io.File;

/*-------------------------------------------------
1: text/csv export to sdcard, email or Gdoc
2: Gdoc upload done
-------------------------------------------------*/
class ExportResultHandler extends Handler {
	final ListExpnHeader header;
	ExportResultHandler (ListExpnHeader header) {this.header = header;}
	@Override 
	public void handleMessage (Message msg) {
		header.progressDialog.dismiss();
		
    	switch (msg.what) {
    	case 1:  // csv-text
    		// Target 0 only shows the message ExportFileThread set, such as the success text or
    		// the failed write result.
    		if (header.exportTarget==0) {
    			Toast.makeText(header, header.resultMessage, Toast.LENGTH_LONG).show();
    		} else if (header.exportTarget==1) {
    			EmailSender s = new EmailSender(header);
    			// Formats 0 and 3 go in the email body as text. Any other format is sent as an
    			// attachment from the export folder.
    			if (header.exportFormat==0 || header.exportFormat==3) s.sendText(header.selectedListName, header.exportContent);  // can be very long
    			else {  // must go with attachment
        			File sdcardFile = new File(MyApp.exportDir, header.exportFileName);
        			// When the file isn't there, the last result message is shown instead and no
        			// email is sent.
        			if (sdcardFile==null || !sdcardFile.isFile()) {
        				Toast.makeText(header, header.resultMessage, Toast.LENGTH_LONG).show();  // not ready
        				break;
        			}
        			String message = header.selectedListName + "\n" + "See the attachment for more detail";
        			s.sendFile(header.selectedListName, message, sdcardFile);
    			}
    		} else if (header.exportTarget==2) {  // Gdoc
				// The upload happens in a second step, so its result arrives later as message 2.
				header.startDocExport();
    		}
    		break;
    	case 2:  // gDoc done
    		String m = "";
        	if (header.resultCode==0) {
        		m = header.getString(R.string.share_m_exp1_gdoc_success);
        	} else {
        		m = "Export failed.\n" + header.resultCode + "/" + header.resultMessage;
        	}
			Toast.makeText(header, m, Toast.LENGTH_LONG).show();
        	break;
    	}
	}
}
