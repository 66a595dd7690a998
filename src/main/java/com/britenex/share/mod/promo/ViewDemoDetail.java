/*
 * Shows a demo offer screen built from intent extras: the app icon, the app name and an HTML demo
 * text. It also offers a button that opens the store page and an underlined text that closes the
 * screen. The extras use the same keys that openDemoDetail writes. The layout must be set in
 * setupViews before bindData uses the views found there.
 */
package com.britenex.share.mod.promo;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.share.Drawables;
import com.app.share.LayoutIds;
import com.app.share.ViewIds;

public class ViewDemoDetail extends Activity {
	
	protected String 		appName, pkgName,demoText;
	protected int 			iconRes;
	private ImageView		iconView;
	private TextView		titleView,messageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Unpack the extras
		Bundle extras = getIntent().getExtras();
		// Without extras the fields keep their defaults: null strings and icon 0.
		if ( extras != null ) {
			appName = extras.getString("mExtraAppName");
			pkgName = extras.getString("mExtraPkgName");
			iconRes = extras.getInt("mExtraIconRes");
			demoText = extras.getString("mExtraDemoText");
		}
		// Views
		setupViews();
		bindData();
	}
	
	public void setupViews() {
		setContentView(LayoutIds.shr_pref_love_us);

		iconView = (ImageView) findViewById(ViewIds.iv_01);
		titleView = (TextView) findViewById(ViewIds.tv_01);
		messageView = (TextView) findViewById(ViewIds.tv_02);
		Button btGP = (Button) findViewById(ViewIds.bt_rate);
		TextView tvNT = (TextView) findViewById(ViewIds.tv_nothanks);
        btGP.setText("Get Pro!");
        String noThanks = new String("No. thanks");
        SpannableString ss3 =  new SpannableString(noThanks);
        // The underline spans the whole string, from 0 to its length of 10.
        ss3.setSpan(new UnderlineSpan(), 0, noThanks.length(), 0);
        tvNT.setText(ss3);
        tvNT.setBackgroundResource(Drawables.bt_gen_nnn);
		// Signals
		btGP.setOnClickListener(new GetProClickListener(this));
        tvNT.setOnClickListener(new NoThanksClickListener(this));
	}
	
	public void bindData() {
		String title = appName;
		String message = demoText;
		iconView.setImageResource(iconRes);
		titleView.setText(title);
		// LinkMovementMethod is what lets taps on links inside the HTML message reach them.
		messageView.setMovementMethod(LinkMovementMethod.getInstance());
		messageView.setText(Html.fromHtml(message));
	}
	
}
