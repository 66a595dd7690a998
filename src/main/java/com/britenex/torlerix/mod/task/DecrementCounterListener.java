/*
 * Lowers the 1-based position shown in a counter by one, never going below 1.
 */
package com.britenex.torlerix.mod.task;

import android.view.View;
import android.widget.TextView;

/*package*/ class DecrementCounterListener implements View.OnClickListener
{
	final ListTaskItem item;
	final TextView counter;

	DecrementCounterListener( ListTaskItem item, TextView counter ) {
		this.item = item;
		this.counter = counter;
	}

	@Override
	public void onClick( View v ) {
	     // Example: text "3" gives index 2 and shows "2", while "1" gives index 0 and stays "1";
	     // non-numeric text makes parseInt throw.
	     int position = Integer.parseInt( counter.getText().toString() )-1;
        counter.setText( ""+( ( 0<position ? position-1 : position )+1 ));
	}
}
