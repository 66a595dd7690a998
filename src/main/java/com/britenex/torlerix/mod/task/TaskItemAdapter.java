/*
 * Feeds task item rows to a list by building or reusing a TaskItemView for each position and
 * filling it straight from the cursor given at construction. It also tracks which positions are
 * selected, so those rows draw with the pressed background. refresh requeries the cursor and
 * notifies the owning ListTaskItem.
 */
package com.britenex.torlerix.mod.task;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;

import com.britenex.formsxpressdemo.R;
import com.torlerix.data.MyApp;
import com.britenex.share.utils.FormatUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskItemAdapter extends SimpleCursorAdapter {

	private  int layoutRes;
    private  Cursor cursor;
    private  Context context;
    
    private  List<Integer> selectedPositions = new ArrayList<Integer>();
	

    public TaskItemAdapter(Context context, int layoutRes, Cursor cursor, String[] from, int[] to) {
        super(context, layoutRes, cursor, from, to); 
        this.context = context;
        this.layoutRes = layoutRes;
        this.cursor = cursor;
        
    }

	/**
	 * All binding happens in getView, which does not call the base implementation.
	 */
	@Override
	public void bindView(View v, Context context, Cursor cursor) {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		TaskItemView li;
		
		if (convertView == null) {
			li=new TaskItemView(context, layoutRes, this);
		}else{
			// Recycled views are assumed to be TaskItemViews made here.
			li=(TaskItemView)convertView;
		}
		
		cursor.moveToPosition(position);
		
		long todoId = cursor.getLong(0);
		String item = cursor.getString(1);
		// Column 3 is the done flag, and only the value 1 counts as checked; column 6 is the due
		// time.
		int done = cursor.getInt(3);
		long due = cursor.getLong(6);
        
		li.setTodoId(todoId);
		li.setItem(item);
		li.setDue(due);
		li.setIsChecked(done == 1 ? true : false);
        
        if(this.selectedPositions !=null){
        	Integer i = new Integer(position);
        	if(this.selectedPositions.contains(i)) {
                li.setBackgroundResource(R.drawable.bt_gen_nnn_pressed);
        	} else {
                li.setBackgroundResource(R.drawable.bt_gen_nnn_normal);
            }
        } else {
            li.setBackgroundResource(R.drawable.bt_gen_nnn_normal);
        }
 
        return li;
	}
	
	/**
	 * The context must be the ListTaskItem activity, because it is cast to tell that screen the
	 * items changed.
	 */
	public void refresh(){
    	cursor.requery();
    	((ListTaskItem)context).onItemsRefreshed();
    }
    
    /**
     * Replaces the list without notifying the adapter, so highlighted rows keep their look until
     * the next redraw.
     */
    public void clearSelection(){
    	this.selectedPositions = new ArrayList<Integer>();
    }
    
    public void toggleSelection(int position){
    	if(MyApp.debugMode){Log.e("TaskItemCursorAdapter", "position: "+position);}
    	Integer i = new Integer(position);
    	if(this.selectedPositions.contains(i)){
    		// An Integer argument selects remove(Object), so the value is removed, not the entry
    		// at that index. Example: with [2, 5], toggling 5 leaves [2].
    		this.selectedPositions.remove(i);
    	} else {
    		this.selectedPositions.add(i);
    	}
    	if(MyApp.debugMode){Log.e("TaskItemCursorAdapter", "selected: "+FormatUtils.joinIds(this.selectedPositions));}
    	
    	notifyDataSetChanged();
    }
    
    public List<Integer> getSelectedPositions(){
    	return this.selectedPositions;
    }
	

}
