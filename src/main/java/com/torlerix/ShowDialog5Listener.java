package com.torlerix;

import android.view.View;

class ShowDialog5Listener implements View.OnClickListener {
    final ViewUpdate updateViewUpdate;

    ShowDialog5Listener(ViewUpdate viewUpdate) {
        this.updateViewUpdate = viewUpdate;
    }

    public void onClick(View view) {
        this.updateViewUpdate.showDialog(5);
    }
}
