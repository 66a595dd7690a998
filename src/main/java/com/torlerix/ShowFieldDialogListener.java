/*
 * Shows the update screen's dialog 7 when the attached view is clicked.
 */
package com.torlerix;

import android.view.View;

class ShowFieldDialogListener implements View.OnClickListener {
    final ViewUpdate viewUpdate;

    ShowFieldDialogListener(ViewUpdate viewUpdate) {
        this.viewUpdate = viewUpdate;
    }

    public void onClick(View view) {
        this.viewUpdate.showDialog(7);
    }
}
