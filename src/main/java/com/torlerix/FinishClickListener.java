/*
 * Closes the update screen by calling its finish() when the attached view is clicked.
 */
package com.torlerix;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final ViewUpdate viewUpdate;

    FinishClickListener(ViewUpdate viewUpdate) {
        this.viewUpdate = viewUpdate;
    }

    public void onClick(View view) {
        this.viewUpdate.finish();
    }
}
