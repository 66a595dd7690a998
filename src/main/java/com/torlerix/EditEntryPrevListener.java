/*
 * Click handler for the previous-entry control: it points the shared EditEntry navigation target
 * at the previous entry and then runs the unsaved-changes check.
 */
package com.torlerix;

import android.view.View;

class EditEntryPrevListener implements View.OnClickListener
  {
   private final EditEntry entry;

   EditEntryPrevListener(EditEntry _entry)
     {entry = _entry;}

   public void onClick(View view)
     {
      // The target is set before the check, so the call that follows sees wherePrev in whereTo.
      entry.whereTo = entry.wherePrev;

      entry.checkUnsavedAndNavigate();
     }
  }
