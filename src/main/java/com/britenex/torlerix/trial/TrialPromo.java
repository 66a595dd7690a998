/*
 * Fills the inherited promo fields for the trial build and picks one of two message sets by
 * comparing the current time with the expiration time. Both sets show the expiration as a long
 * date in the device's format. promoText is plain text, while demoText carries HTML markup with a
 * link.
 */
package com.britenex.torlerix.trial;

import android.app.Activity;
import android.text.format.DateFormat;

import com.britenex.formsxpressdemo.R;
import com.britenex.share.mod.promo.DemoPromoManager;

public class TrialPromo extends DemoPromoManager {
	
	public TrialPromo(Activity activity){
		super(activity);
		
		enabled = true;
		appName = "Forms Xpress";
		packageName = "com.britenex.torlerix";
		iconRes = R.drawable.torlerix_icon;
		
		// expiration
		expiresAt = getExpiration();
        
		// The check is inclusive and in milliseconds, so the exact expiration instant still counts
		// as not expired.
		if(System.currentTimeMillis() <= expiresAt){
			// not expired
			promoText = "This is two weeks trial version."
				+ "  If you like it, please support us by purchasing Pro version."
				+ "  Expiration: " + DateFormat.getLongDateFormat(activity).format(expiresAt);
			// demoText is HTML, so it needs a renderer that handles font, bold, line-break and
			// anchor tags. The two branches differ only in wording and font color.
			demoText = "This is two weeks trial version."
				+ "  If you like it, please support us by purchasing Pro version."
				+ "<br><br><font color='#336600'><b>Expiration<br>" 
				+ DateFormat.getLongDateFormat(activity).format(expiresAt) + "</b></font>"
				+ 
				"<br><br>If you want to transfer your data from Demo to Pro version, please check <br>"
				+ "<a href='http://docs.example/help/how-to-transfer-data-from-demo-to-pro'>this documentation</a>"
				;
		}else{
			// expired
			promoText = "This trial version is expired."
				+ "  If you like it, please support us by purchasing Pro version."
				+ "  Expired: " + DateFormat.getLongDateFormat(activity).format(expiresAt);
			demoText = "This trial version is expired."
				+ "  If you like it, please support us by purchasing Pro version."
				+ "<br><br><font color='#780000'><b>Expiration<br>" 
				+ DateFormat.getLongDateFormat(activity).format(expiresAt) + "</b></font>"
				+ 
				"<br><br>If you want to transfer your data from Demo to Pro version, please check <br>"
				+ "<a href='http://docs.example/help/how-to-transfer-data-from-demo-to-pro'>this documentation</a>"
				;
		}
	}
}
