/*
 * Implements performUpload for Dropbox. It reads the sheet id, query mode and search selection
 * from the start extras, then loads the sheet's fields and its entries in field sort order. Every
 * entry is written into one export file under MyApp.exportDir, and image files referenced by image
 * fields are queued in imageFiles on the way. On success the export file goes into files. Results
 * are reported only through errorCode and errorMessage.
 */
package com.britenex.torlerix.mod.export;

import com.torlerix.data.EntryOperations;
import com.torlerix.data.FieldOperations;
import com.torlerix.data.FormField;
import com.torlerix.data.FormRecord;
import com.torlerix.data.MediaFileUtils;
import com.torlerix.data.MyApp;
import com.torlerix.data.SheetManager;
import com.torlerix.data.SheetRecord;
import com.torlerix.data.ShareDialogs;
import com.britenex.share.utils.FileUtils;
import com.britenex.share.utils.TextUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the export file and the list of images for the Dropbox upload.
 * Implements {@link UploaderBaseService#performUpload()}.
 */

public class UploaderDrbxServiceV1 extends UploaderBaseService {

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
		String[] searchSelArgs = new String[] {};

		// read extras
		if (extras != null) {
			// Missing keys take the Bundle defaults: 0 for the ints and the id, null for the
			// strings.
			exportFormat = extras.getInt("mExtraExportFormat");
			requestType = extras.getInt("mExtraRequestType");
			id = extras.getLong("mExtraSheetId");
			searchSelStr = extras.getString("mExtraSearchSelStr");
			searchSelArgs = extras.getStringArray("mExtraSearchSelArgs");
			@SuppressWarnings("unused")
			String searchSelDesc = extras.getString("mExtraSearchSelDesc");
		}

		// close existing cursor
		if (cursor != null) {
			// A cursor left by an earlier run on this service is closed before the field is
			// reassigned.
			cursor.close();
		}

		// load properties
		SheetRecord sheet = sheetManager.getSheet(id);
		fieldOperations.loadFields(id);

		// load entries
		final String[] PROJECTION = EntryOperations.entryColumns;
		String sortOrd = fieldOperations.buildSortOrder();

		// requestType 0 exports all entries of the sheet id. Any other value runs the saved search
		// selection with its arguments.
		if (requestType == 0) {
			cursor = database.queryF001ByInte01Sorted(PROJECTION, id, sortOrd);
		} else {
			cursor = database.queryF001(PROJECTION, searchSelStr, searchSelArgs,
					sortOrd);
		}

		// check if any items to export
		if (cursor.getCount() == 0) {
			// An empty result is failure 996, so the runner skips the image and file uploads.
			errorCode = 996;
			errorMessage = "No items to upload";
		} else {

			logger.log(" .identified " + cursor.getCount() + " items to upload.");

			// build the report

			StringBuilder buffer = new StringBuilder();

			// exportFormat 1 begins the buffer with a header row from buildCsvHeader.
			if (exportFormat == 1) {
				buffer.append(FieldOperations.buildCsvHeader(
						fieldOperations.fields, false));
			}

			// columns of image and drawing fields
			List<Integer> imageFields = new ArrayList<Integer>();
			int maxFields = fieldOperations.fields.size();
			for (int i = 0; i < maxFields; i++) {
				FormField field = fieldOperations.fields.get(i);
				// Fields with inputType 4 or 5 contribute their column index into
				// FormRecord.values.
				if (field.inputType == 5
						|| field.inputType == 4) {
					imageFields.add(Integer.valueOf(field.index));
				}
			}

			int maxImageFields = imageFields.size();

			imageFiles = new ArrayList<File>();

			int maxRecords = cursor.getCount();
			for (int irec = 0; irec < maxRecords; irec++) {

				cursor.moveToPosition(irec);
				FormRecord formRecord = new FormRecord(cursor);

				for (int k = 0; k < maxImageFields; k++) {
					int col = imageFields.get(k);

					String imageFile = MediaFileUtils.resolveMediaPath(formRecord.values[col]);
					File imgFile = new File(imageFile);
					// Only existing files whose lowercase name contains .jpg, .png, .bmp or .jpeg
					// are queued, e.g. Scan.PNG. A blank path fails isFile and is skipped, and the
					// same file is queued again for each record that references it.
					if (imgFile.isFile()) {
						if (imgFile.getName().toLowerCase().contains(".jpg")
								|| imgFile.getName().toLowerCase()
										.contains(".png")
								|| imgFile.getName().toLowerCase()
										.contains(".bmp")
								|| imgFile.getName().toLowerCase()
										.contains(".jpeg")) {
							imageFiles.add(imgFile);
						}
					}
				}

				// exportFormat 0 prefixes each record with a 1-based heading, e.g. "Entry No. 1"
				// for cursor position 0, and ends it with a newline.
				if (exportFormat == 0) {
					buffer.append("Entry No. " + (irec + 1));
					buffer.append(formRecord.buildReport(exportFormat,
							fieldOperations.fields));
					buffer.append("\n");
				} else {
					buffer.append(formRecord.buildReport(exportFormat,
							fieldOperations.fields));
				}
			}

			logger.log(" .identified " + imageFiles.size() + " images to upload.");

			// create local export file
			files = new ArrayList<File>();

			String simpleReportName = "Worksheet "
					+ ShareDialogs.fileDateFormat.format(now);
			// A title that is null, empty or rejected by TextUtils2.isAscii falls back to
			// "Worksheet " plus the formatted time.
			String reportName = (sheet.title != null && sheet.title.length() > 0 && TextUtils2
					.isAscii(sheet.title)) ? sheet.title : simpleReportName;

			// Example: the title "Trip/Log" gives "Trip_Log <formatted time>.<ext>", where ext is
			// fileExtensions[exportFormat]. The separator is replaced so the title cannot name a
			// subfolder.
			String fileName = reportName.replace(File.separatorChar, '_')
					+ " "
					+ ShareDialogs.fileDateFormat.format(now)
					+ "."
					+ ShareDialogs.fileExtensions[exportFormat];

			File exportFile = new File(MyApp.exportDir, fileName);

			FileUtils.writeTextFile(exportFile, buffer.toString(), false, true); 

			// A missing or empty file is failure 992, and nothing is queued in files.
			if (exportFile.isFile() && exportFile.length() > 0) {
				errorCode = 0;
				errorMessage = "";
				files.add(exportFile);
			} else {
				errorCode = 992;
				errorMessage = "File creation error";
			}
		}
	}

}
