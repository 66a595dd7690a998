/*
 * Photo album client built from an auth token that sets a default album title and uses the demo
 * data directory as its cache.
 */
package com.britenex.torlerix.mod.sheets;

import com.torlerix.data.MyApp;

public class PicasaApi
	extends com.share.mod.api.google.PicasaApi {
	
	public static String TAG2 = "MyApiPicasa";
	
	//===============================================
	
	public PicasaApi(String aAuthToken) {
		super(aAuthToken);
		
		defaultAlbumTitle = "FormsXprDemo";
		cacheDir = MyApp.demoDataDir;
	}
	
	//===============================================

}
