package com.torlerix;

import android.view.View;

class ShowDialog7Listener implements View.OnClickListener {
    final ViewUpdate updateViewUpdate;

    ShowDialog7Listener(ViewUpdate viewUpdate) {
        this.updateViewUpdate = viewUpdate;
    }

    public void onClick(View view) {
        this.updateViewUpdate.showDialog(7);
    }
}
