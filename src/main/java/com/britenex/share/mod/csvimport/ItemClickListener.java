/*
 * Handles taps in the file grid by looking up the entry at the tapped position. A parent-folder
 * entry (kind -1) or a directory moves currentPath, pushes it onto pathHistory and relists; an
 * importable file is handed to onFileChosen.
 */
package com.britenex.share.mod.csvimport;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.britenex.share.mod.filebrowser.FileItem;

import java.io.File;

class ItemClickListener implements OnItemClickListener {
	final FileImportActivity activity;

	ItemClickListener(FileImportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.selectedIndex = position;

		FileItem item = activity.fileBrowser.entries
				.get(activity.selectedIndex);

		if (item.kind == -1) {
			// parent-folder entry: go one level up
			File file = new File(activity.currentPath);
			// Going up pushes the parent rather than popping history, so Back afterwards returns
			// to the child folder.
			activity.currentPath = file.getParent();
			activity.pathHistory.add(activity.currentPath);
			activity.refreshList();
		} else {
			File file = new File(item.path);
			if (file.isDirectory()) {
				activity.currentPath = file.getPath();
				activity.pathHistory.add(activity.currentPath);
				activity.refreshList();
			} else if (file.isFile() && item.importable) {
				activity.onFileChosen(item.path);
			}
		}
	}
}
