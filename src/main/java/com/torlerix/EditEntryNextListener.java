package com.torlerix;

import android.view.View;

/**
 * Copies whereNext into whereTo before checkUnsavedAndNavigate, so that call sees the next-entry
 * target as its destination.
 */
class EditEntryNextListener implements View.OnClickListener {
    final EditEntry owner;

    EditEntryNextListener(EditEntry owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.whereTo = this.owner.whereNext;
        this.owner.checkUnsavedAndNavigate();
    }
}
