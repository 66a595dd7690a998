package com.britenex.torlerix.mod.task;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britenex.formsxpressdemo.R;
import com.torlerix.data.DBAdapter;
import com.torlerix.data.MyApp;
import com.britenex.share.utils.DateUtils2;

public class TaskItemView extends LinearLayout {

	Context context;
	TaskItemAdapter adapter;
	DBAdapter db;
	
	private int layoutRes;
	
	protected long todoId;
	protected TextView itemView;
	protected TextView dueView;
	private int defaultTextColor;
	
	private CompoundButton checkBox;
	private CompoundButton.OnCheckedChangeListener checkListener;

	TaskItemView(Context context, int layoutRes, TaskItemAdapter adapter) {
		super(context);

		if(MyApp.debugMode){Log.e("TodoItemDetailAdapter", "Constructor");}
		
		this.adapter = adapter;
		this.context = context;
		this.layoutRes = layoutRes;
		
		// Each row creates its own database helper, and the check listener opens and closes it
		// around every write.
		db = new DBAdapter(context);

		LayoutInflater.from(context).inflate(this.layoutRes, this);
		this.checkBox = (CompoundButton) findViewById(R.id.cb_completed);
		this.itemView = (TextView) findViewById(R.id.tv_item);
        this.dueView = (TextView) findViewById(R.id.tv_due);
        
        this.defaultTextColor = this.itemView.getCurrentTextColor();
        
        this.checkListener = new TaskItemCheckListener(this);
	}
	
	public void setDue(long due){
		// A due of 0 means none: the text is cleared and the click listener removed, so an old
		// date from a recycled row cannot be tapped.
		if(due == 0){
			this.dueView.setVisibility(View.VISIBLE);
			this.dueView.setText("");
			this.dueView.setOnClickListener(null);
		} else {
			this.dueView.setVisibility(View.VISIBLE);
			// The date and short day name go on the first line and the time, in h:mm, on the
			// second.
			String ds = DateUtils2.formatDate(MyApp.dateFormatIndex, due)
					+ " " + DateUtils2.formatDayName(context, "E", due)
					+ "\n" + DateUtils2.formatTime(MyApp.timeFormatIndex, due, "h:mm");
			this.dueView.setText(ds);
			this.dueView.setOnClickListener(new TaskItemDueClickListener(this, due));
		}
	}
	
	public void setItem(String item){
		this.itemView.setText(item);
	}
	
	public String getItem(){
		return this.itemView.getText().toString();
	}
	
	public TextView getItemTextView(){
        return this.itemView;
    }
	
	public long getTodoId(){
		return this.todoId;
	}
	
	public void setTodoId(long todoId){
		this.todoId = todoId;
	}

	/**
	 * Without detaching, setting the state during binding would fire the listener, write to the
	 * database and refresh the adapter, which rebinds the rows again.
	 */
	void setIsChecked(boolean b){
        // Note: must detach listener when setting in code
        this.checkBox.setOnCheckedChangeListener(null);
        this.checkBox.setChecked(b);
        this.checkBox.setOnCheckedChangeListener(this.checkListener);
        this.setDoStrike(b);
    }

    /**
     * Only the strike-through bit changes, so any other paint flags on the text are kept.
     */
    void setDoStrike(boolean b){
        if(b){
            this.itemView.setPaintFlags(this.itemView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }else{
            this.itemView.setPaintFlags(this.itemView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
