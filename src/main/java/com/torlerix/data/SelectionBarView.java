/*
 * Drives a selection bar layout made of a count label and five icon slots. Clicks on the label or
 * the icons go through SelectionBarClickListener to dispatchSelection, which passes the clicked
 * view's id to the hosting activity according to its type. setCounts fills the label, and show and
 * hide toggle the whole layout.
 */
package com.torlerix.data;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britenex.formsxpressdemo.R;
import com.torlerix.ListEntry;
import com.britenex.torlerix.mod.expn.ListExpnItem;
import com.britenex.torlerix.mod.task.ListTaskItem;

public class SelectionBarView
{
  private Activity activity;
  private LinearLayout layout;
  private TextView countText;
  public int current, total;

  /**
   * Default icons; -1 marks an empty slot, so slots 2 to 4 stay hidden.
   */
  public static final int[] iconResIds = { R.drawable.ic_md_check_5, -1, -1, -1, R.drawable.ic_md_delete_5 };

  private int[] iconRes;
  private final int[] iconIds = { R.id.iv_01, R.id.iv_02, R.id.iv_03, R.id.iv_04, R.id.iv_05 };

  public SelectionBarView(Activity activity, LinearLayout layout)
  {
    this(activity, layout, iconResIds);
  }
  /**
   * iconRes needs an entry for each of the five slots in iconIds, or the loop throws
   * ArrayIndexOutOfBoundsException.
   */
  public SelectionBarView(Activity activity, LinearLayout layout, int[] iconRes)
  {
    this.activity = activity;
    this.iconRes = iconRes;

    this.layout = layout;
    countText = (TextView)layout.findViewById(R.id.tv_01);
    // The count label is clickable too, and a click on it dispatches R.id.tv_01.
    countText.setOnClickListener(new SelectionBarClickListener(this));

    ImageView[] icons = new ImageView[iconIds.length];
    for(int x=0; x<iconIds.length; x++)
    {
      icons[x] = (ImageView)layout.findViewById(iconIds[x]);
      if(iconRes[x] == -1)
      {
        //no icon: hide it but keep its place in the layout
        icons[x].setVisibility(View.INVISIBLE);
      }
      else
      {
        icons[x].setImageResource(iconRes[x]);
        icons[x].setOnClickListener(new SelectionBarClickListener(this));
      }
    }
  }

  /**
   * If the activity is none of the three handled types, the click is ignored.
   */
  public void dispatchSelection(int id)
  {
    if(activity instanceof ListEntry)
    {
      ListEntry activ = (ListEntry)activity;
      activ.onViewClick(id);
    }
    else if(activity instanceof ListExpnItem)
    {
      ListExpnItem activ = (ListExpnItem)activity;
      activ.onSelectionAction(id);
    }
    else if(activity instanceof ListTaskItem)
    {
      ListTaskItem activ = (ListTaskItem)activity;
      activ.onSelectionAction(id);
    }
  }
  public void hide()
  {
    layout.setVisibility(View.GONE);
  }
  public void show()
  {
    layout.setVisibility(View.VISIBLE);
  }

  /**
   * Stores both values and shows them as the label text, so 3 and 10 display "3 / 10".
   */
  public void setCounts(int current, int total)
  {
    this.current = current;
    this.total = total;
    String text = this.current + " / " + this.total;
    countText.setText(text);
  }
}
