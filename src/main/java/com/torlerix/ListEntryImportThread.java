package com.torlerix;

import com.britenex.formsxpressdemo.R;

class ListEntryImportThread extends Thread {

	final ListEntry entry;

	ListEntryImportThread(ListEntry entry) {
		this.entry = entry;
	}

	@Override
	public void run() {
		entry.log = new StringBuilder();
		entry.importing = false;
		if (entry.sheet.key == null || entry.sheet.key.length() <= 0) {
			entry.log
					.append(entry
							.getString(R.string.share_creation_failed)
							+ "\nCannot find Spreadsheet id");
			entry.handler.sendEmptyMessage(4);
			return;
		}
		long sheetId = entry.sheet.id;
		String sheetName = entry.sheet.name;
		String[] split1 = entry.sheet.key.split("&");
		entry.importFromSheet(sheetId, sheetName,
				split1[0], split1[1]);
		entry.handler.sendEmptyMessage(4);
	}

}
