/*
 * Scrolls the ViewLogfile's scrollView fully down, so the newest, last-appended log lines are
 * visible.
 */
package com.britenex.share.utils;

import android.view.View;

class ScrollToBottomRunnable implements Runnable {
    final ViewLogfile logfile;

    ScrollToBottomRunnable(ViewLogfile logfile) {
        this.logfile = logfile;
    }

    @Override
    public void run() {
        logfile.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
