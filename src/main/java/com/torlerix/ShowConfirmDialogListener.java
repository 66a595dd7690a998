/*
 * Shows the update screen's dialog 5 when the attached view is clicked.
 */
package com.torlerix;

import android.view.View;

class ShowConfirmDialogListener implements View.OnClickListener {
    final ViewUpdate viewUpdate;

    ShowConfirmDialogListener(ViewUpdate viewUpdate) {
        this.viewUpdate = viewUpdate;
    }

    public void onClick(View view) {
        this.viewUpdate.showDialog(5);
    }
}
