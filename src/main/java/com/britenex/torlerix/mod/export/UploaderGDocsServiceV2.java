/*
 * Implements performUpload for Google Docs. It loads the sheet's fields and entries as the Dropbox
 * version does, but uploads each referenced image through uploadImage while building the report,
 * so that the returned names can go into the export. The text is written to one file under
 * MyApp.exportDir. That file, paired with the report title, is wrapped in a GDocsUploadFile and
 * added to documents. A positive errorCode after an image upload or after the loop ends the method
 * before any file is written.
 */
package com.britenex.torlerix.mod.export;

import com.torlerix.data.EntryOperations;
import com.torlerix.data.FieldOperations;
import com.torlerix.data.FormField;
import com.torlerix.data.FormRecord;
import com.torlerix.data.MyApp;
import com.torlerix.data.SheetManager;
import com.torlerix.data.SheetRecord;
import com.torlerix.data.ShareDialogs;
import com.torlerix.data.MediaFileUtils;
import com.britenex.share.utils.FileUtils;
import com.britenex.share.utils.TextUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the export file for the Google Docs upload, uploading the images on the way.
 * Implements {@link UploaderGDocsBaseService#performUpload()}.
 */

public class UploaderGDocsServiceV2 extends UploaderGDocsBaseService {

	@Override
	public void performUpload() {
		long now = System.currentTimeMillis();
		
		// create base objects
		SheetManager sheetManager = new SheetManager(this, database);
		FieldOperations fieldOperations = new FieldOperations(this, database);

		// define local data
		long id = 0;
		int requestType = 0;
		String searchSelStr = "";
		String[] searchSelArgs = new String[]{};
		
		//read extras
		if (extras != null) {
			// Absent keys take the Bundle defaults, so an intent without extras exports sheet 0 in
			// format 0 through the sheet query.
			exportFormat = extras.getInt("mExtraExportFormat");
			requestType = extras.getInt("mExtraRequestType");
			id = extras.getLong("mExtraSheetId");
			searchSelStr = extras.getString("mExtraSearchSelStr");
			searchSelArgs = extras.getStringArray("mExtraSearchSelArgs");
			@SuppressWarnings("unused")
			String searchSelDesc = extras.getString("mExtraSearchSelDesc");
		}
		
		//close existing cursor
		if (cursor != null) {
			cursor.close();
		}
		
		// load properties
		SheetRecord sheet = sheetManager.getSheet(id);
		fieldOperations.loadFields(id);
		
		// load entries
		final String[] PROJECTION = EntryOperations.entryColumns;
		String sortOrd = fieldOperations.buildSortOrder();
		
		if (requestType == 0) {
			cursor = database.queryF001ByInte01Sorted(PROJECTION, id, sortOrd);
		} else {
			cursor = database.queryF001(PROJECTION, searchSelStr, searchSelArgs, sortOrd);
		}
		
		// check if any items to export
		if (cursor.getCount() == 0) {
			errorCode = 996;
			errorMessage = "No items to upload";
		} else {
			
			logger.log(" .identified " + cursor.getCount() + " items to upload.");

			// build the report
			
			StringBuilder buffer = new StringBuilder();

			if (exportFormat == 1) {
				buffer.append(FieldOperations.buildCsvHeader(fieldOperations.fields, true));
			}
			
			// columns of image and drawing fields
			int maxFields = fieldOperations.fields.size();
			List<Integer> imageFields = new ArrayList<Integer>();
			for (int i = 0; i < maxFields; i++) {
				FormField field = fieldOperations.fields.get(i);
				if (field.inputType == 5 
						|| field.inputType == 4) {
					imageFields.add(Integer.valueOf(field.index)); 
				}
			}
			
			int maxImageFields = imageFields.size();
			// The images phase is announced only when at least one field has inputType 4 or 5.
			if (maxImageFields > 0) {
				updateStatus(UPDATE_STATUS_IMAGES_START);
			}
			
			int maxRecords = cursor.getCount();
			for (int irec = 0 ; irec < maxRecords; irec++) {
				
				cursor.moveToPosition(irec);
				FormRecord formRecord = new FormRecord(cursor);
				
				StringBuilder imageBuff = new StringBuilder();
				// imageNames gets one entry per image field, "" when there is no usable image, so
				// its positions match imageFields for buildExport. imageBuff collects only the
				// names of uploaded images.
				List<String> imageNames = new ArrayList<String>();
				
				for (int k = 0; k < maxImageFields; k++) {
					int col = imageFields.get(k);
					
					String imageName = "";
					
					String imageFile = MediaFileUtils.resolveMediaPath(formRecord.values[col]);
					File imgFile = new File(imageFile);
					// Uses the same filter as the Dropbox export: an existing file with .jpg,
					// .png, .bmp or .jpeg in its lowercase name.
					if (imgFile.isFile()) {
						if (imgFile.getName().toLowerCase().contains(".jpg")
								|| imgFile.getName().toLowerCase().contains(".png") 
								|| imgFile.getName().toLowerCase().contains(".bmp") 
								|| imgFile.getName().toLowerCase().contains(".jpeg")) {

							// The logged path has every match of MyApp.imageDir removed.
							logger.log(" .processing image: " + imageFile.replaceAll(MyApp.imageDir, ""));
							imageName = uploadImage(imageFile);
							logger.log(" ." + errorMessage);
							// The first failed image ends performUpload at once with its error in
							// place, so no export file is written and documents is not reassigned.
							if (errorCode > 0) {
								return;
							}
							imageBuff.append(imageName);			
						}
					}
					
					imageNames.add(imageName);
				}
				
				// exportFormat 4 wraps each report in a borderless table headed "Entry No. n" and
				// appends the uploaded image names after a line break. Other formats receive those
				// names through buildExport.
				if (exportFormat == 4) {
					buffer.append("Entry No. " + (irec + 1));
					buffer.append("<table border='0'>");
					buffer.append(formRecord.buildReport(exportFormat, fieldOperations.fields));
					buffer.append("</table>");
					buffer.append("<br>");
					if (imageBuff.length() > 0) {
						buffer.append(imageBuff.toString());
					}
					
				} else {
					buffer.append(formRecord.buildExport(exportFormat, fieldOperations.fields, imageNames, true));
				}
			}
			
			// A positive errorCode still set here stops the method before the export file is
			// written.
			if (errorCode > 0) {
				return;
			}
			
			//create local export file
			documents = new ArrayList<GDocsUploadFile>();

			// The file is named from filePrefixes[0] and the time. The sheet title only becomes
			// the document name passed to GDocsUploadFile.
			String fileName = ShareDialogs.filePrefixes[0] + ShareDialogs.fileDateFormat.format(now)
					+ "." + ShareDialogs.fileExtensions[exportFormat];
			
			File exportFile = new File(MyApp.exportDir, fileName);
			
			FileUtils.writeTextFile(exportFile, buffer.toString(), false, false); 
			
			if (exportFile.isFile() && exportFile.length() > 0) {
				errorCode = 0;
				errorMessage = "";
				
				String simpleReportName = "Worksheet " + ShareDialogs.fileDateFormat.format(now);
				// A title that is null, empty or rejected by TextUtils2.isAscii falls back to
				// "Worksheet " plus the formatted time.
				String reportName = (sheet.title != null && sheet.title.length() > 0 
						&& TextUtils2.isAscii(sheet.title)) ? sheet.title : simpleReportName;
				GDocsUploadFile gFile = new GDocsUploadFile(this, 
						exportFile, reportName, exportFormat);
				documents.add(gFile);
				
			} else {
				// An unwritten or empty file is failure 992, and the freshly created documents
				// list stays empty.
				errorCode = 992;
				errorMessage = "File creation error";
			}
		}
	}
}
