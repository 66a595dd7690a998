package com.britenex.torlerix.mod.export;

import java.io.File;

/**
 * A document for the Google Drive upload: the local file, its title on Drive and its export format.
 */
public class GDocsUploadFile {

	public File file;
	public String title;
	public int exportFormat;
	public String mimeType;

	final UploaderGDocsBaseService owner;

	public GDocsUploadFile(UploaderGDocsBaseService owner, File file, String title, int exportFormat) {
		this.owner = owner;
		this.file = file;
		this.title = title;
		this.exportFormat = exportFormat;

		// 0 = text, 1 = CSV, 4 = HTML
		if (exportFormat == 1) {
			mimeType = "text/csv";
		} else if (exportFormat == 4) {
			mimeType = "text/html";
		} else {
			mimeType = "text/plain";
		}
	}

}
