package com.britenex.torlerix.mod.expn;

import android.view.View;
import android.widget.Toast;

import com.britenex.formsxpressdemo.R;

class ItemAddClickListener implements View.OnClickListener {
	final ListExpnItem y;
	ItemAddClickListener (ListExpnItem y) {this.y = y;}
	@Override
	public void onClick(View v) {
		long eid = y.selectedHeaderId;
		String name = y.nameInput.getText().toString();
		double amount = 0;
		try {
			amount = Double.parseDouble(y.amountInput.getText().toString());
		} catch (Exception e) {
		}
		long now = System.currentTimeMillis();

		long taskId = y.itemHelper.addItem(eid, name, amount, now);
		if (taskId<=0) {
			Toast.makeText(y, R.string.share_creation_failed, Toast.LENGTH_LONG).show();
		}
		y.itemCursor.requery();
		y.refreshTotal();
		y.nameInput.setText("");	
		y.amountInput.setText("");	
	}
}
