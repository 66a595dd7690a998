package com.torlerix;

import android.content.DialogInterface;

class EditFieldUriListener implements DialogInterface.OnClickListener {
	final EditField editField;
	
	EditFieldUriListener(EditField editField) {
		this.editField = editField;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String uri = "[content://" + editField.worksheetDao.sheets.get(editField.selectedSheetIndex).title + "/" + editField.fieldDao.fields.get(which).title + "]";
		String options = editField.optionEdit.getText().toString();
		
		if (options == null || options.length() == 0) {
			// text is empty
			options = uri;
		} else {
			// Existing text is kept and the new reference goes on a line of its own.
			options = options + "\n" + uri;
		}
		
		editField.optionEdit.setText(options);
	}
}
