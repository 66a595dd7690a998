package com.torlerix;

import android.view.View;

class EditEntryResetClick implements View.OnClickListener
  {
   private final EditEntry entry;

   EditEntryResetClick(EditEntry _entry)
     {entry = _entry;}

   public void onClick(View view)
     {
      entry.whereTo = entry.wherePrev;

      entry.checkUnsavedAndNavigate();
     }
  }
