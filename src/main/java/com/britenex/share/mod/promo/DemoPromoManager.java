/*
 * Shows a promo text inside a given layout and starts ViewDemoDetail with the app name, package,
 * icon and demo text as extras, either when the text is clicked or once a deadline has passed.
 * Every method reads the protected setting fields, so they must be filled before attachTo is
 * called. attachTo in turn must run before setupPromoView, which looks the text view up in the
 * stored container.
 */
package com.britenex.share.mod.promo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.share.ViewIds;

public class DemoPromoManager {

	// Setting-driven values
	protected boolean 		enabled;
	protected String 		promoText,demoText;
	protected long			expiresAt;
	protected String 		appName, packageName;
	protected int 			iconRes;
	
	// Values
	private Context 		context;
	private LinearLayout	container;
	private TextView 		promoView;
	
	
	public DemoPromoManager(Activity a) {
		context = a;
	}
	
	/**
	 * On the first enabled call this stores now plus 21 days (1814400000 ms = 21 × 86400000) under
	 * demo_expiration and returns it. Later calls return the stored value, and a disabled manager
	 * returns 0 without touching preferences.
	 */
	protected long getExpiration() {
		// Run once, set expiration for later
		long expiration = 0;
		if(enabled) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			expiration = prefs.getLong("demo_expiration", 0);
			
			if(expiration == 0) {
				long twentyOneDays = 1814400000L;
				expiration = System.currentTimeMillis() + twentyOneDays;
				SharedPreferences.Editor editor = prefs.edit();
				editor.putLong("demo_expiration", expiration);
				editor.commit();
			}
		}
		return expiration;
	}

	
	public void attachTo(LinearLayout container) {
		// Quit if no container is passed
		if(container != null) {
			this.container = container;
			if(enabled) {
				this.container.setVisibility(View.VISIBLE);
				setupPromoView();
				openDetailIfExpired();
			} else {
				this.container.setVisibility(View.GONE);
			}
		}
	}
	
	public void openDemoDetail() {
		if(enabled) {
			Intent i = new Intent(context,ViewDemoDetail.class);
			i.putExtra("mExtraAppName", appName);
			i.putExtra("mExtraPkgName", packageName);
			i.putExtra("mExtraIconRes", iconRes);
			i.putExtra("mExtraDemoText", demoText);
			context.startActivity(i);
		}
	}
	
	public void openDetailIfExpired() {
		if(enabled) {
			// While expiresAt is still 0, any current time is later, so the detail opens at once.
			if(System.currentTimeMillis() > expiresAt) openDemoDetail();
		}
	}
	public void setupPromoView() {
		promoView = (TextView) container.findViewById(ViewIds.tv_demo);
		promoView.setText(promoText);
		promoView.setOnClickListener(new DemoPromoClickListener(this));
		promoView.setSelected(true);
		promoView.setVisibility(View.VISIBLE);
	}
}
