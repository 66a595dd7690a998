/*
 * Shows an about screen with a toolbar, a block of HTML text and three buttons. initViews inflates
 * the layout and sets up the toolbar, titled with the app name and installed version. It fills the
 * text view from buildAboutHtml and gives each button its own click listener class, built with
 * this activity.
 */
package com.britenex.share.mod.pref;

import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.app.share.BaseApplication;
import com.app.share.LayoutIds;
import com.app.share.ShareStrings;
import com.app.share.ViewIds;

import java.util.Calendar;

public class PrefAboutUs2 extends android.support.v7.app.AppCompatActivity {
    Toolbar toolbar;
    private TextView messageText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (BaseApplication.debugMode) {
            Log.e("PrefAboutUs2", "onCreate - start");
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // no extras are read here
        }

        initViews();
    }

    public void initViews() {
        // The layout must be set before setupToolbar and the findViewById calls below, because
        // they look up views in it and would get null otherwise.
        setContentView(LayoutIds.shr_pref_about_us2);
        setupToolbar();

        messageText = (TextView) findViewById(ViewIds.tv_01);

        Button sendEmailButton = (Button) findViewById(ViewIds.bt_01);
        Button visitPlayStoreButton = (Button) findViewById(ViewIds.bt_02);
        Button visitWebButton = (Button) findViewById(ViewIds.bt_03);

        // Html.fromHtml turns the p and br tags built below into styled line breaks in the text
        // view.
        messageText.setText(Html.fromHtml(buildAboutHtml()));

        sendEmailButton.setAllCaps(true);
        sendEmailButton.setOnClickListener(new PrefAboutUsClickListener(this));
        visitPlayStoreButton.setAllCaps(true);
        visitPlayStoreButton.setOnClickListener(new MarketLinkClickListener(this));

        visitWebButton.setAllCaps(true);
        visitWebButton.setOnClickListener(new AboutUsNoOpClickListener(this));
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(ViewIds.toolbar);

        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar homeActionBar = getSupportActionBar();
        homeActionBar.setDisplayShowHomeEnabled(false);
        Drawable d = new ColorDrawable(0xFF0277BD);
        homeActionBar.setBackgroundDrawable(d);

        // The title becomes the app name, " v" and the package versionName, so name "X" with
        // version "1.2" shows "X v1.2".
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            setTitle(getString(ShareStrings.app_name) + " v" + pInfo.versionName);
        } catch (Exception ignored) {
            setTitle(ShareStrings.share_settings);
        }
    }

    public String buildAboutHtml() {
        StringBuilder sb = new StringBuilder();
        sb.append("<p>surfing the mobile world...");
        // The end year is read from the device calendar each time the text is built, so it follows
        // the current year.
        sb.append("<br><br>2009 - ").append(Calendar.getInstance().get(Calendar.YEAR)).append(" by Sample Studio.");
        sb.append("<br>All rights reserved");
        sb.append("<br>For more information, please visit");
        sb.append("<br>www.samplestudio.example</p>");
        return sb.toString();
    }
}
