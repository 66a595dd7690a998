package com.torlerix;

import android.view.View;

class ShowFieldDialogListener implements View.OnClickListener {
    final ViewUpdate updateViewUpdate;

    ShowFieldDialogListener(ViewUpdate viewUpdate) {
        this.updateViewUpdate = viewUpdate;
    }

    public void onClick(View view) {
        this.updateViewUpdate.showDialog(7);
    }
}
