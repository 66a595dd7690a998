package com.torlerix;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final ViewUpdate updateViewUpdate;

    FinishClickListener(ViewUpdate viewUpdate) {
        this.updateViewUpdate = viewUpdate;
    }

    public void onClick(View view) {
        this.updateViewUpdate.finish();
    }
}
