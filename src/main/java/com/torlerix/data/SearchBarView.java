/*
 * Binds a search row made of an edit box, a length counter and two image buttons, and forwards
 * typing and button taps to the hosting activity. Text changes flow through SearchTextWatcher to
 * updateCount and searchFor, and the shortcut button goes through SearchButtonClickListener to
 * openShortcut. Events are forwarded only when the activity is a ListEntry; otherwise they are
 * dropped.
 */
package com.torlerix.data;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britenex.formsxpressdemo.R;
import com.torlerix.ListEntry;

public class SearchBarView {	
	
	private Activity activity;
	private LinearLayout container;
	/**
	 * Package-private so that SearchTextWatcher can read the current text.
	 */
	EditText searchEdit;
	private TextView countText;
	
	public SearchBarView(Activity parentActivity, LinearLayout view){
		activity = parentActivity;
		container = view;
		
		searchEdit = (EditText)container.findViewById(R.id.et_01);
		countText = (TextView)container.findViewById(R.id.tv_01);
		ImageView shortcutButton = (ImageView)container.findViewById(R.id.iv_02);
		ImageView clearButton = (ImageView)container.findViewById(R.id.iv_03);
		
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		
		shortcutButton.setOnClickListener(new SearchButtonClickListener(this));
		clearButton.setOnClickListener(new ClearTextListener(this));

	}
	
	public void openShortcut(int viewId){
		if(activity instanceof ListEntry){
			((ListEntry)activity).onViewAction(viewId);
		}
	}
	
	public void searchFor(String text){
		if(activity instanceof ListEntry){
			((ListEntry)activity).onSearchChanged(text);
		}
	}
	
	public void hide(){
		container.setVisibility(View.GONE);
	}
	public void show(){
		container.setVisibility(View.VISIBLE);
	}
	/**
	 * Counts the raw, untrimmed text, so "ab " shows 3. An empty box hides the counter.
	 */
	public void updateCount(){
		int length = searchEdit.getText().toString().length();
		if(length == 0){
			countText.setVisibility(View.GONE);
		}else{
			countText.setVisibility(View.VISIBLE);
			countText.setText("" + length);
		}		
	}
	public void setSearchText(String text){
		searchEdit.setText(text);
		updateCount();
	}
}
