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
	final ListExpnHeader y;
	ExportResultHandler (ListExpnHeader y) {this.y = y;}
	@Override 
	public void handleMessage (Message msg) {
		y.progressDialog.dismiss();
		
    	switch (msg.what) {
    	case 1:  // csv-text
    		if (y.exportTarget==0) {
    			Toast.makeText(y, y.resultMessage, Toast.LENGTH_LONG).show();
    		} else if (y.exportTarget==1) {
    			EmailSender s = new EmailSender(y);
    			if (y.exportFormat==0 || y.exportFormat==3) s.sendText(y.selectedListName, y.exportContent);  // can be very long
    			else {  // must go with attachment
        			File sdcardFile = new File(MyApp.exportDir, y.exportFileName);
        			if (sdcardFile==null || !sdcardFile.isFile()) {
        				Toast.makeText(y, y.resultMessage, Toast.LENGTH_LONG).show();  // not ready
        				break;
        			}
        			String message = y.selectedListName + "\n" + "See the attachment for more detail";
        			s.sendFile(y.selectedListName, message, sdcardFile);
    			}
    		} else if (y.exportTarget==2) {  // Gdoc
				y.startDocExport();
    		}
    		break;
    	case 2:  // gDoc done
    		String m = "";
        	if (y.resultCode==0) {
        		m = y.getString(R.string.share_m_exp1_gdoc_success);
        	} else {
        		m = "Export failed.\n" + y.resultCode + "/" + y.resultMessage;
        	}
			Toast.makeText(y, m, Toast.LENGTH_LONG).show();
        	break;
    	}
	}
}
