/*
 * Points the inherited LogFile storage at MyApp's demo data directory, and can pass a rotation
 * count through to the parent.
 */
package com.britenex.torlerix.trial;

import com.torlerix.data.MyApp;
import com.britenex.share.utils.LogFile;

public class DemoFolderStore extends LogFile {

	public DemoFolderStore(){
		super(MyApp.demoDataDir);
	}

	public DemoFolderStore(int rotateNum){
		super(MyApp.demoDataDir, rotateNum);
	}

}
