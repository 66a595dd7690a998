/*
 * Help screen that loads one page into a WebView and shows a row of footer buttons. The page
 * address comes from a launch extra when one is given; otherwise buildHelpUrl makes it from the
 * app id, app mode, language and message type. The message type also decides whether the footer
 * offers contacting the developer or the pro version. Close finishes the activity.
 */
package com.britenex.share.mod.pref;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.share.BaseApplication;
import com.app.share.LayoutIds;
import com.app.share.ShareStrings;
import com.app.share.ViewIds;

import java.io.File;

public class PrefHelpV2 extends Activity {
    private String appId;
    private String url;
    private int messageType;

    String appPackage;
    private int appMode = 0;
    private String language = "en";
    WebView webView;
    LinearLayout loadingLayout;

    private TextView urlLabel;
    private Button writeDevButton;
    private Button getProButton;
    private Button closeButton;

    /**
     * messageType indexes this array directly, so only values 0 to 12 are valid; any other value
     * makes buildHelpUrl throw ArrayIndexOutOfBoundsException.
     */
    private static final String[] urlSuffixes = {
            "about",
            "demo.html",
            "faq1.html",
            "help1.html",
            "help2.html",
            "intro.html",
            "newfeature.html",

            "import_csv.html",
            "import_google.html",
            "import_quizlet.html",

            "data_transfer.html",
            "help_shortcut.html",

            "help3.html"
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (BaseApplication.debugMode)
            Log.e("PrefHelp", "onCreate - start");

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("mExtraHelpUrl");
            messageType = bundle.getInt("mExtraHelpMsgType");
            appMode = bundle.getInt("mExtraHelpAppMode");
            appPackage = bundle.getString("mExtraHelpAppPckg");
            appId = bundle.getString("mExtraHelpAppId");
            // getString returns null for a missing key, so without this extra language becomes
            // null instead of keeping "en".
            language = bundle.getString("mExtraHelpLanguage");
        }

        // setupViews assigns the three buttons, so it must run before their listeners are set.
        setupViews();

        writeDevButton.setOnClickListener(new PrefHelpContactClickListener(this));
        getProButton.setOnClickListener(new PrefHelpGetProClickListener(this));
        closeButton.setOnClickListener(new PrefHelpCloseClickListener(this));
    }

    public void setupViews() {
        // The theme is applied before the layout is inflated so it takes effect on the views.
        setTheme(android.R.style.Theme_Black_NoTitleBar);
        setContentView(LayoutIds.shr_pref_help);

        loadingLayout = (LinearLayout) findViewById(ViewIds.ll_loading);
        urlLabel = (TextView) loadingLayout.findViewById(ViewIds.tv_url);

        webView = (WebView) findViewById(ViewIds.wv_01);
        writeDevButton = (Button) findViewById(ViewIds.inc202_bt_01);
        getProButton = (Button) findViewById(ViewIds.inc202_bt_02);
        closeButton = (Button) findViewById(ViewIds.inc202_bt_03);

        urlLabel.setVisibility(View.GONE);

        WebSettings webSettings = webView.getSettings();
        // JavaScript is on and caching is off, so pages run their scripts and are fetched fresh on
        // each load.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(false);

        webView.setWebViewClient(new HelpWebViewClient(this));

        // A null or empty extra falls back to a built address. Mode 2, language "ko", app id "abc"
        // and type 3 give a path ending in "abc/help/help-2-ko/help1.html".
        if (url == null || url.length() == 0) {
            url = buildHelpUrl(appMode, language, appId, messageType);
        }

        webView.loadUrl(url);

        // The address is placed in its label, but the label stays hidden.
        urlLabel.setText(url);
        writeDevButton.setText(ShareStrings.share_write_to_dev);
        getProButton.setText(ShareStrings.share_get_pro);
        closeButton.setText(ShareStrings.share_close);

        // message types 1 and 6 offer the pro version instead of contacting the developer
        if (messageType != 1 && messageType != 6) {
            writeDevButton.setVisibility(View.VISIBLE);
            getProButton.setVisibility(View.GONE);
        } else {
            writeDevButton.setVisibility(View.GONE);
            getProButton.setVisibility(View.VISIBLE);
        }
    }

    public static String buildHelpUrl(int appMode, String language, String appId, int messageType) {
        StringBuilder sb = new StringBuilder();
        sb.append("http://www.samplestudio.example/samplestudio").append("/");
        sb.append(appId).append("/").append("help").append("/");
        sb.append("help").append("-").append(appMode).append("-");
        // Only "en" and "ko" are kept; any other language falls back to "en".
        if (language.equals("en") || language.equals("ko")) {
            // On Android File.separator is "/", so it serves here as the URL path separator.
            sb.append(language).append(File.separator);
        } else {
            sb.append("en").append(File.separator);
        }
        sb.append(urlSuffixes[messageType]);
        return sb.toString();
    }
}
