/*
 * Drive client built from an auth token, adding no behavior.
 */
package com.britenex.torlerix.mod.sheets;

public class DriveApi 
	extends com.share.mod.api.google.DriveClient {

	//===============================================
	
	public DriveApi(String aAuthToken) {
		super(aAuthToken);
	}

}
