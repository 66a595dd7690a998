/*
 * Builds the list screen's row of shortcut buttons from preferences ending in 2. These say whether
 * the area shows, which of two containers holds it, whether names show, and the button order as
 * ids joined by "~". The four static arrays are parallel, indexed by shortcut id 0 to 11, and give
 * each button's icon, label and accessibility title. Construct first, then call rebuildButtons to
 * fill the container. Taps go through ShortcutClickListener to the host's onMenuAction, long
 * presses toast the title, and toggleArea flips, animates and saves the area state.
 */
package com.torlerix.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britenex.formsxpressdemo.R;
import com.britenex.share.utils.SlideAnimator;

import java.util.ArrayList;
import java.util.List;

public class ShortcutBar {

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
     * Icons, labels and titles must keep the same length and order, because one id indexes all of
     * them.
     */
    public static final int[] shortcutIcons;
    public static final int[] shortcutLabels;
    public static final int[] shortcutLabelsLeft;
    public static final int[] shortcutTitles;
    static{        
        shortcutIcons = new int[]{
            R.drawable.ic_md_fields_5,
            R.drawable.ic_md_add_5,
            R.drawable.ic_md_barcode_5,
            R.drawable.ic_md_image_5,
            R.drawable.ic_md_camera_5,
            R.drawable.ic_md_share_5,
            R.drawable.ic_md_scrset_5,
            R.drawable.ic_md_table_5,
            R.drawable.ic_md_search_5,
            R.drawable.ic_md_undo_5,
            R.drawable.ic_md_refresh_5,
            R.drawable.ic_md_search1_b_5,
            };
        shortcutLabels = new int[]{
            R.string.shortcut_s_form,
            R.string.share_new,
            R.string.shortcut_s_scanner,
            R.string.share_image,
            R.string.share_camera,
            R.string.share_export,
            R.string.share_disp_option,
            R.string.shortcut_s_sheet,
            R.string.share_search,
            R.string.shortcut_s_init_field,
            R.string.share_sync,
            R.string.shortcut_s_search_b,
            };
        shortcutLabelsLeft = new int[]{
            R.string.shortcut_l_form,
            R.string.share_new,
            R.string.shortcut_l_scanner,
            R.string.share_image,
            R.string.share_camera,
            R.string.share_export,
            R.string.share_display_option,
            R.string.shortcut_l_sheet,
            R.string.share_search,
            R.string.shortcut_l_init_field,
            R.string.share_sync,
            R.string.shortcut_l_search_b,
            };
        shortcutTitles = new int[]{
            R.string.shortcut_l_form,
            R.string.share_new,
            R.string.shortcut_l_scanner,
            R.string.share_image,
            R.string.share_camera,
            R.string.share_export,
            R.string.share_display_option,
            R.string.shortcut_l_sheet,
            R.string.share_search,
            R.string.shortcut_l_init_field,
            R.string.share_sync,
            R.string.shortcut_l_search_b,
            };
    }
    
    public ShortcutBar(
    		Context _context,
    		LinearLayout container1,
    		LinearLayout container2
    		){

        context = _context;
        inflater = LayoutInflater.from(_context);
        
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefsEditor = prefs.edit();
        shortcutAreaShown = prefs.getBoolean("showhide_shortcut_area2", true);
        location = prefs.getString("showhide_shortcut_loca2", "L");
        showNames = prefs.getBoolean("showhide_shortcut_name2", false);
        buttonOrder = prefs.getString("showhide_shortcut_order2", "0~1~2~3~4~5~10~9");

        // Any stored location other than "L" selects container2.
        if(location.equals("L")){
            container = container1;
        }else{
            container = container2;
        }

        // Only the chosen container is made visible here; with the area hidden, both are gone.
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
     * visible must hold at least three flags, for scanner, image and camera in that order.
     * Removals change the buttonOrder field itself, so a button dropped here stays gone for later
     * calls on this instance even if its flag turns true. With the default "0~1~2~3~4~5~10~9",
     * camera hidden and sync off, the order becomes "0~1~2~3~5~9" and six buttons are built.
     * Nothing happens while the area is hidden.
     */
    public void rebuildButtons(boolean[] visible, boolean syncEnabled){
        
        if(shortcutAreaShown){
            // a false flag removes the button from the order
            if(!visible[0]){
                // scanner
                buttonOrder = buttonOrder.replaceAll("~2", "");
            }
            if(!visible[1]){
                // image
                buttonOrder = buttonOrder.replaceAll("~3", "");
            }
            if(!visible[2]){
                // camera
                buttonOrder = buttonOrder.replaceAll("~4", "");
            }
            if(!syncEnabled){
                // sync
                buttonOrder = buttonOrder.replaceAll("~10", "");
            }
            
            if(MyApp.debugMode){Log.e("ShortcutButtonsEntry", "shortcut buttons: " + buttonOrder);}
            
            // The old buttons are cleared first, so repeated calls do not stack duplicates.
            container.removeAllViews();
            
            List<Integer> int_buttonArray = new ArrayList<Integer>();
            if(buttonOrder != null  &&  buttonOrder.length() > 0){
                String[] buttonOrderAra = buttonOrder.split("~");
                if(buttonOrderAra != null  &&  buttonOrderAra.length > 0){
                    int length = buttonOrderAra.length;
                    for(int i=0; i<length; i++){
                        // Pieces that are not integers, such as the empty one in "0~~1", are
                        // skipped.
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
     * commit writes synchronously, so the new state is saved before this returns.
     */
    public void toggleArea(){
        shortcutAreaShown = !shortcutAreaShown;
        applyVisibility();
        prefsEditor.putBoolean("showhide_shortcut_area2", shortcutAreaShown);
        prefsEditor.commit();
    }
    
    /**
     * Animates only the container chosen in the constructor; the other keeps its visibility.
     */
    public void applyVisibility(){
        if(shortcutAreaShown){
            SlideAnimator.slideIn(container);
        }else{
            SlideAnimator.slideOut(container);
        }
    }
    
    /**
     * index must be 0 to 11, or the array reads throw. The view is inflated with no parent and
     * attached by the caller. The text label appears only when names are shown. The title string
     * is always set as the content description and is also what the long-press toast shows.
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
        image.setOnClickListener(new ShortcutClickListener(this, index));
        image.setOnLongClickListener(new ShortcutLongClickListener(this, index));

        return shortcutView;
    }
}
