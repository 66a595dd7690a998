/*
 * Settings screen for default email fields and for links to several outside services. Launch
 * extras choose which service rows are shown. Each onResume rereads the email defaults and the
 * stored tokens and user names, then repaints each visible button's text and color. Buttons open
 * dialogs through listener classes built with this activity: managed dialogs by id (10 email,
 * 30/31 Dropbox, 40/41 Quizlet, 50/51 Cram) or, for Google, material dialogs shown directly.
 * Dropbox account details are fetched on a new background thread started on each resume.
 */
package com.britenex.share.mod.pref;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.share.BaseApplication;
import com.app.share.LayoutIds;
import com.app.share.ShareStrings;
import com.app.share.ViewIds;
import com.britenex.share.mod.api.dropbox.DropboxClient;

public class PrefAccounts extends android.support.v7.app.AppCompatActivity {
    /**
     * Each enabled flag is set only from a launch extra; they start false, so with no extras every
     * service row stays hidden and onResume skips every status refresh.
     */
    private boolean googleEnabled = false;
    private boolean dropboxEnabled = false;
    private boolean quizletEnabled = false;
    private boolean facebookEnabled = false;
    private boolean twitterEnabled = false;
    private boolean cramEnabled = false;

    private SharedPreferences prefs;
    /**
     * The editor is made once in onCreate and kept for the activity's life; nothing written
     * through it is stored until commit or apply is called on it.
     */
    SharedPreferences.Editor prefsEditor;

    private TextView emailLabel;

    private TextView googleLabel;
    private Button googleButton;

    private TextView googleAuthLabel;
    private TextView dropboxLabel;
    private TextView quizletLabel;
    private TextView facebookLabel;
    private TextView twitterLabel;
    private TextView cramLabel;

    Button emailButton;
    private Button googleAuthButton;

    private Button dropboxButton;
    private Button quizletButton;
    private Button facebookButton;
    private Button twitterButton;
    private Button cramButton;

    Toolbar toolbar;

    EditText emailToField;
    EditText emailCcField;
    EditText emailSubjectField;

    String defaultEmailTo;
    String defaultEmailCc;
    String defaultEmailSubject;

    String googleRefreshToken;

    boolean dropboxActive;
    DropboxClient dropboxApi;
    /**
     * Starts as an empty string rather than null, so updateDropboxStatus can call length() before
     * any account details have come in.
     */
    String dropboxUser = "";
    String quizletAuthToken;
    String cramRefreshToken;

    String quizletUser;
    String cramUser;

    final Handler handler = new AccountsHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getIntent().getExtras();
        // getBoolean returns false for any key missing from the bundle, so absent services stay
        // hidden.
        if (bundle != null) {
            googleEnabled = bundle.getBoolean("mExtraGlOa");
            dropboxEnabled = bundle.getBoolean("mExtraDbOn");
            quizletEnabled = bundle.getBoolean("mExtraQzOn");
            facebookEnabled = bundle.getBoolean("mExtraFbOn");
            twitterEnabled = bundle.getBoolean("mExtraTwOn");
            cramEnabled = bundle.getBoolean("mExtraCrOn");
        }

        // The client is created before onResume, which calls processAuth on it and reads its
        // authorized flag.
        dropboxApi = new DropboxClient(this);

        // prefs must be set here, before onResume reads the stored defaults and tokens from it.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();

        // initViews assigns the button fields, so it must run before the listeners below are
        // attached or those calls would hit null.
        initViews();

        emailButton.setOnClickListener(new EmailDialogClickListener(this));
        googleAuthButton.setOnClickListener(new GoogleToggleClickListener(this));
        dropboxButton.setOnClickListener(new DropboxDialogClickListener(this));
        quizletButton.setOnClickListener(new QuizletDialogClickListener(this));
        // Facebook and Twitter each get their own instance of the same listener class.
        facebookButton.setOnClickListener(new AccountNoOpClickListener(this));
        twitterButton.setOnClickListener(new AccountNoOpClickListener(this));
        cramButton.setOnClickListener(new CramDialogClickListener(this));
    }

    @Override
    protected void onResume() {
        if (BaseApplication.debugMode) {
            Log.e("PrefAccounts", "onResume");
        }
        // The email defaults are reread on every resume, so values stored elsewhere show when the
        // screen comes back. With to "X" and empty cc and subject, the button reads "Email to: X",
        // "Email cc: " and "Subject : " on three lines.
        defaultEmailTo = prefs.getString("default_email_to", "");
        defaultEmailCc = prefs.getString("default_email_cc", "");
        defaultEmailSubject = prefs.getString("default_email_subject", "");
        StringBuilder sb = new StringBuilder();
        sb.append("Email to: ").append(defaultEmailTo);
        sb.append("\nEmail cc: ").append(defaultEmailCc);
        sb.append("\nSubject : ").append(defaultEmailSubject);
        emailButton.setText(sb.toString());

        if (googleEnabled) {
            // A missing token reads as an empty string, which updateGoogleStatus shows as not
            // linked.
            googleRefreshToken = prefs.getString("key_googleo_refr_token", "");
            updateGoogleStatus();
        }
        if (dropboxEnabled) {
            // processAuth is only called when the stored flag says access is active;
            // updateDropboxStatus then needs both that flag and the client's authorized field.
            dropboxActive = prefs.getBoolean("key_dropbox_access_active", false);
            if (dropboxActive) {
                dropboxApi.processAuth();
            }
            updateDropboxStatus();
            // The account thread is started on every resume with Dropbox enabled, even when no
            // link is active.
            refreshDropboxAccount();
        }
        if (quizletEnabled) {
            quizletAuthToken = prefs.getString("key_quizlet_auth_token", "");
            quizletUser = prefs.getString("quizlet_user", "");
            updateQuizletStatus();
        }
        if (cramEnabled) {
            cramRefreshToken = prefs.getString("key_cram_refr_token", "");
            cramUser = prefs.getString("cram_user", "");
            updateCramStatus();
        }
        // The superclass call comes after the status repaint, so the buttons already show stored
        // values when the screen resumes.
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onSaveInstanceState(Bundle bSave) {
        super.onSaveInstanceState(bSave);
        if (BaseApplication.debugMode) {
            Log.e("PrefAccounts", "onSaveInstanceState");
        }
    }

    public void onRestoreInstanceState(Bundle bRest) {
        super.onRestoreInstanceState(bRest);
        if (BaseApplication.debugMode) {
            Log.e("PrefAccounts", "onRestoreInstanceState");
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (BaseApplication.debugMode) {
            Log.e("PrefAccounts", "onConfigurationChanged");
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch (id) {
            case 10:
                dialog = createEmailDialog();
                break;
            case 30:
                dialog = createDropboxLinkDialog();
                break;
            case 31:
                dialog = createDropboxUnlinkDialog();
                break;
            case 40:
                dialog = createQuizletLinkDialog();
                break;
            case 41:
                dialog = createQuizletUnlinkDialog();
                break;
            case 50:
                dialog = createCramLinkDialog();
                break;
            case 51:
                dialog = createCramUnlinkDialog();
                break;
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case 10:
                // The email dialog is cached, so its fields are refilled from the stored defaults
                // before each show, discarding text left from an earlier cancel.
                emailToField.setText(defaultEmailTo);
                emailCcField.setText(defaultEmailCc);
                emailSubjectField.setText(defaultEmailSubject);
                break;
        }
    }

    /**
     * The three fields are kept on the activity so onPrepareDialog can fill them; they stay null
     * until dialog 10 has been created once.
     */
    public AlertDialog createEmailDialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View emailAddrEntryView = layoutInflater.inflate(LayoutIds.shr_dia_to_cc_subject, null);
        emailToField = (EditText) emailAddrEntryView.findViewById(ViewIds.et_01);
        emailCcField = (EditText) emailAddrEntryView.findViewById(ViewIds.et_02);
        emailSubjectField = (EditText) emailAddrEntryView.findViewById(ViewIds.et_03);
        // A null listener on the negative button means Cancel only dismisses the dialog.
        return new AlertDialog.Builder(this)
                .setTitle("Email default values")
                .setView(emailAddrEntryView)
                .setPositiveButton(ShareStrings.share_save, new EmailSettingsSaveListener(this))
                .setNegativeButton(ShareStrings.share_cancel, null)
                .create();
    }

    public AlertDialog createQuizletLinkDialog() {
        return new AlertDialog.Builder(this)
                .setTitle("Quizlet")
                .setMessage(ShareStrings.share_m_autobackup_quizlet_link)
                .setPositiveButton(ShareStrings.share_link, new QuizletConnectClickListener(this))
                .setNegativeButton(ShareStrings.share_cancel, null)
                .create();
    }

    public AlertDialog createQuizletUnlinkDialog() {
        return new AlertDialog.Builder(this)
                .setTitle("Quizlet")
                .setMessage(ShareStrings.share_m_autobackup_quizlet_unlink)
                .setPositiveButton(ShareStrings.share_unlink, new QuizletLogoutClickListener(this))
                .setNegativeButton(ShareStrings.share_cancel, null)
                .create();
    }

    public AlertDialog createCramLinkDialog() {
        return new AlertDialog.Builder(this)
                .setTitle("Cram")
                .setMessage(ShareStrings.share_m_autobackup_cram_link)
                .setPositiveButton(ShareStrings.share_link, new CramConnectClickListener(this))
                .setNegativeButton(ShareStrings.share_cancel, null)
                .create();
    }

    public AlertDialog createCramUnlinkDialog() {
        return new AlertDialog.Builder(this)
                .setTitle("Cram")
                .setMessage(ShareStrings.share_m_autobackup_cram_unlink)
                .setPositiveButton(ShareStrings.share_unlink, new CramLogoutClickListener(this))
                .setNegativeButton(ShareStrings.share_cancel, null)
                .create();
    }

    /**
     * Google dialogs are built and shown anew on each call instead of going through the managed
     * dialog ids, so nothing is cached between shows.
     */
    public void showGoogleUnlinkDialog() {
        com.afollestad.materialdialogs.MaterialDialog.Builder dialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .title("Google authentication")
                .content(ShareStrings.share_m_autobackup_google_unlink_message)
                .positiveText(ShareStrings.share_unlink)
                .negativeText(ShareStrings.share_cancel)
                .callback(new GoogleLogoutClickListener(this));
        dialog.show();
    }

    public void showGoogleLinkDialog() {
        com.afollestad.materialdialogs.MaterialDialog.Builder dialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .title("Google authentication")
                .content(ShareStrings.share_m_autobackup_google_link_message)
                .positiveText(ShareStrings.share_link)
                .negativeText(ShareStrings.share_cancel)
                .callback(new GoogleConnectClickListener(this));
        dialog.show();
    }

    public AlertDialog createDropboxLinkDialog() {
        return new AlertDialog.Builder(this)
                .setTitle("Dropbox")
                .setMessage(ShareStrings.share_m_autobackup_dropbox_link_message)
                .setPositiveButton(ShareStrings.share_link, new DropboxEnableClickListener(this))
                .setNegativeButton(ShareStrings.share_cancel, null)
                .create();
    }

    public AlertDialog createDropboxUnlinkDialog() {
        return new AlertDialog.Builder(this)
                .setTitle("Dropbox")
                .setMessage(ShareStrings.share_m_autobackup_dropbox_unlink_message)
                .setPositiveButton(ShareStrings.share_unlink, new DropboxDisableClickListener(this))
                .setNegativeButton(ShareStrings.share_cancel, null)
                .create();
    }


    public void initViews() {
        setContentView(LayoutIds.shr_pref_accounts);
        setupToolbar();

        emailLabel = (TextView) findViewById(ViewIds.tv_email);

        googleLabel = (TextView) findViewById(ViewIds.tv_gl);
        googleAuthLabel = (TextView) findViewById(ViewIds.tv_ga);
        dropboxLabel = (TextView) findViewById(ViewIds.tv_db);
        quizletLabel = (TextView) findViewById(ViewIds.tv_qz);
        facebookLabel = (TextView) findViewById(ViewIds.tv_fb);
        twitterLabel = (TextView) findViewById(ViewIds.tv_tw);
        cramLabel = (TextView) findViewById(ViewIds.tv_cr);

        emailButton = (Button) findViewById(ViewIds.bt_email);
        googleButton = (Button) findViewById(ViewIds.bt_gl);
        googleAuthButton = (Button) findViewById(ViewIds.bt_ga);
        dropboxButton = (Button) findViewById(ViewIds.bt_db);
        quizletButton = (Button) findViewById(ViewIds.bt_qz);
        facebookButton = (Button) findViewById(ViewIds.bt_fb);
        twitterButton = (Button) findViewById(ViewIds.bt_tw);
        cramButton = (Button) findViewById(ViewIds.bt_cr);

        // The plain Google row is always hidden; only the authentication row follows
        // googleEnabled.
        googleLabel.setVisibility(View.GONE);
        googleButton.setVisibility(View.GONE);

        if (googleEnabled) {
            googleAuthLabel.setVisibility(View.VISIBLE);
            googleAuthButton.setVisibility(View.VISIBLE);
        } else {
            googleAuthLabel.setVisibility(View.GONE);
            googleAuthButton.setVisibility(View.GONE);
        }
        if (dropboxEnabled) {
            dropboxLabel.setVisibility(View.VISIBLE);
            dropboxButton.setVisibility(View.VISIBLE);
        } else {
            dropboxLabel.setVisibility(View.GONE);
            dropboxButton.setVisibility(View.GONE);
        }
        if (quizletEnabled) {
            quizletLabel.setVisibility(View.VISIBLE);
            quizletButton.setVisibility(View.VISIBLE);
        } else {
            quizletLabel.setVisibility(View.GONE);
            quizletButton.setVisibility(View.GONE);
        }
        if (facebookEnabled) {
            facebookLabel.setVisibility(View.VISIBLE);
            facebookButton.setVisibility(View.VISIBLE);
        } else {
            facebookLabel.setVisibility(View.GONE);
            facebookButton.setVisibility(View.GONE);
        }
        if (twitterEnabled) {
            twitterLabel.setVisibility(View.VISIBLE);
            twitterButton.setVisibility(View.VISIBLE);
        } else {
            twitterLabel.setVisibility(View.GONE);
            twitterButton.setVisibility(View.GONE);
        }
        if (cramEnabled) {
            cramLabel.setVisibility(View.VISIBLE);
            cramButton.setVisibility(View.VISIBLE);
        } else {
            cramLabel.setVisibility(View.GONE);
            cramButton.setVisibility(View.GONE);
        }
    }

    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar();
        setTitle(ShareStrings.share_m_exp_default_title);
    }

    public void updateDropboxStatus() {
        // A Dropbox link counts as established only when the stored active flag and the client's
        // authorized field are both true. With user "u1" the text is "Link established (u1)"; with
        // no user name yet it is "Link established " with a trailing space.
        if (dropboxActive && (dropboxApi.authorized)) {
            // Linked and unlinked states use the same two text colors in every status method here.
            dropboxButton.setTextColor(0xFF228000);
            StringBuilder sb = new StringBuilder();
            sb.append("Link established ").append((dropboxUser.length() > 0) ? ("(" + dropboxUser + ")") : "");
            dropboxButton.setText(sb.toString());
        } else {
            dropboxButton.setTextColor(0xFFFF4040);
            dropboxButton.setText("Not linked");
        }
    }

    public void refreshDropboxAccount() {
        // Each call starts a new thread; nothing here stops an earlier one still running.
        Thread dbThread = new DropboxAccountInfoThread(this);
        dbThread.start();
    }

    public void updateQuizletStatus() {
        // Both a token and a user name are needed, so a stored token with an empty user still
        // shows "Not linked".
        if ((quizletAuthToken.length() > 0) && (quizletUser.length() > 0)) {
            quizletButton.setTextColor(0xFF228000);
            quizletButton.setText("Link established (" + quizletUser + ")");
        } else {
            quizletButton.setTextColor(0xFFFF4040);
            quizletButton.setText("Not linked");
        }
    }

    public void updateCramStatus() {
        if ((cramRefreshToken.length() > 0) && (cramUser.length() > 0)) {
            cramButton.setTextColor(0xFF228000);
            cramButton.setText("Link established (" + cramUser + ")");
        } else {
            cramButton.setTextColor(0xFFFF4040);
            cramButton.setText("Not linked");
        }
    }

    public void updateGoogleStatus() {
        // Google status depends on the refresh token alone and shows no user name.
        if ((googleRefreshToken.length() > 0)) {
            googleAuthButton.setTextColor(0xFF228000);
            googleAuthButton.setText("Link established");
        } else {
            googleAuthButton.setTextColor(0xFFFF4040);
            googleAuthButton.setText("Not linked");
        }
    }
}
