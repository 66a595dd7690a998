/*
 * List click handler that passes the tapped position to admintools.handleItemSelected.
 */
package com.torlerix;

import android.view.View;
import android.widget.AdapterView;

class PrefAdmintoolsItemClick implements AdapterView.OnItemClickListener {
    private final PrefAdmintools admintools;

    PrefAdmintoolsItemClick(PrefAdmintools _admintools)
      {admintools = _admintools;}

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {admintools.handleItemSelected(position);}
  }
