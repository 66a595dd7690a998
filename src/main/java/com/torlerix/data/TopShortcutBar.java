/*
 * Builds the top screen's shortcut row the same way ShortcutBar does, but from preferences ending
 * in 1 and with five shortcuts, ids 0 to 4. The default order "0~4~1~2~3" gives the buttons in id
 * order 0, 4, 1, 2, 3. Construct first, then call rebuildButtons. Taps reach the host's
 * handleMenuAction through TopShortcutClickListener, and long presses toast the title. Unlike
 * ShortcutBar, rebuildButtons filters no button out of the saved order.
 */
package com.torlerix.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britenex.formsxpressdemo.R;
import com.britenex.share.utils.SlideAnimator;

import java.util.ArrayList;
import java.util.List;

public class TopShortcutBar {

    Context context;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    private LayoutInflater inflater;
    private LinearLayout container;
    public boolean shortcutAreaShown;
    public String location;

    private boolean showNames;
    private String buttonOrder;
    
    /**
     * The four arrays are parallel over the five ids and must stay the same length and order.
     */
    public static final int[] shortcutIcons;
    public static final int[] shortcutLabels;
    public static final int[] shortcutLabelsLeft;
    public static final int[] shortcutTitles;
    static{        
        shortcutIcons = new int[]{
            R.drawable.ic_md_add_5,
            R.drawable.ic_md_task_5,
            R.drawable.ic_md_dollar_5,
            R.drawable.ic_md_setting_5,
            R.drawable.ic_md_import_5,
            };
        shortcutLabels = new int[]{
            R.string.share_new,
		    R.string.share_task,
		    R.string.share_expense,
		    R.string.share_settings,
		    R.string.shortcut_s_import,
            };
        shortcutLabelsLeft = new int[]{
            R.string.share_new,
		    R.string.share_task,
		    R.string.share_expense,
		    R.string.share_settings,
		    R.string.shortcut_l_import,
            };
        shortcutTitles = new int[]{
            R.string.share_new,
		    R.string.share_task,
		    R.string.share_expense,
		    R.string.share_settings,
		    R.string.shortcut_l_import,
            };
    }    
    
    public TopShortcutBar(
    		Context _context,
    		LinearLayout container1,
    		LinearLayout container2
    		){

        context = _context;
        inflater = LayoutInflater.from(_context);
        
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefsEditor = prefs.edit();
        // Each setting has a default, so with no saved preferences the area is shown in container1
        // with names hidden.
        shortcutAreaShown = prefs.getBoolean("showhide_shortcut_area1", true);
        location = prefs.getString("showhide_shortcut_loca1", "L");
        showNames = prefs.getBoolean("showhide_shortcut_name1", false);
        buttonOrder = prefs.getString("showhide_shortcut_order1", "0~4~1~2~3");

        // Any stored location except "L" puts the bar in container2, and only that container is
        // shown when the area is on.
        if(location.equals("L")){
            container = container1;
        }else{
            container = container2;
        }

        if(shortcutAreaShown){
            if(location.equals("L")){
                container1.setVisibility(View.VISIBLE);
                container2.setVisibility(View.GONE);
            }else{
                container1.setVisibility(View.GONE);
                container2.setVisibility(View.VISIBLE);
            }
        }else{
            container1.setVisibility(View.GONE);
            container2.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing while the area is hidden. Otherwise it clears the container and adds one button
     * per integer in the saved order, skipping pieces that do not parse. An id of 5 or more in the
     * stored order makes createButton throw.
     */
    public void rebuildButtons(){
        
        if(shortcutAreaShown){
            
            container.removeAllViews();
            
            List<Integer> int_buttonArray = new ArrayList<Integer>();
            if(buttonOrder != null  &&  buttonOrder.length() > 0){
                String[] buttonOrderAra = buttonOrder.split("~");
                if(buttonOrderAra != null  &&  buttonOrderAra.length > 0){
                    int length = buttonOrderAra.length;
                    for(int i=0; i<length; i++){
                        try{
                            int_buttonArray.add(Integer.parseInt(buttonOrderAra[i]));
                        }catch(Exception e){}
                    }
                }
            }
            
            int length = int_buttonArray.size();
            View button;
            for(int i=0; i<length; i++){
                button = createButton(int_buttonArray.get(i));
                container.addView(button);
            }
            
        }
    }

    /**
     * Flips and animates the area, then commits the new state under showhide_shortcut_area1 so the
     * next construction starts from it.
     */
    public void toggleArea(){
        shortcutAreaShown = !shortcutAreaShown;
        applyVisibility();
        prefsEditor.putBoolean("showhide_shortcut_area1", shortcutAreaShown);
        prefsEditor.commit();
    }
    
    /**
     * Slides the active container in or out without touching the other one.
     */
    public void applyVisibility(){
        if(shortcutAreaShown){
            SlideAnimator.slideIn(container);
        }else{
            SlideAnimator.slideOut(container);
        }
    }
    
    /**
     * index must be 0 to 4. The label shows only when names are on. The title is set as the
     * content description and is what the long-press toast shows.
     */
    public View createButton(int index){

        View shortcutView = inflater.inflate(R.layout.mod_shrtcutbt_button_clear, null);
        TextView text = (TextView)shortcutView.findViewById(R.id.tv_text);
        ImageButton image = (ImageButton)shortcutView.findViewById(R.id.ib_image);

        image.setImageResource(shortcutIcons[index]);
        image.setContentDescription(context.getString(shortcutTitles[index]));
        if(showNames){
            text.setVisibility(View.VISIBLE);
            text.setText(shortcutLabels[index]);
        }else{
            text.setVisibility(View.GONE);
        }
        image.setOnClickListener(new TopShortcutClickListener(this, index));
        image.setOnLongClickListener(new TopShortcutLongClickListener(this, index));

        return shortcutView;
    }
}
