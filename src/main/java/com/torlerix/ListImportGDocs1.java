/*
 * Shows a two-level picker for importing from Google Sheets: a list of spreadsheets, then the
 * worksheets of the chosen one. onCreate reads the import id and name from the intent extras and
 * builds the views. If the auth client already reports authorized, it starts the spreadsheet-list
 * load; otherwise it starts authorization. Each of the three load methods shows a progress dialog
 * kept in progressDialog and starts a worker thread constructed with this activity. The fields
 * without the private modifier are package-visible, so the thread, listener and handler classes
 * given this activity can read and set them. viewState picks what updateListView shows: 0 hides
 * the list, 1 lists spreadsheets and 2 lists worksheets.
 */
package com.torlerix;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.britenex.formsxpressdemo.R;
import com.torlerix.data.ActivityLauncher;
import com.torlerix.data.MyApp;
import com.britenex.torlerix.mod.sheets.SpreadsheetApi;
import com.app.share.BaseApplication;
import com.share.mod.api.google.GoogleAuthClient;
import com.britenex.share.mod.feed.ColoredItemAdapter;
import com.britenex.share.mod.feed.TextItemAdapter;

public class ListImportGDocs1 extends android.support.v7.app.AppCompatActivity {

    Toolbar toolbar;
    private ListView listView;
    private Button signInButton;

    GoogleAuthClient googleAuth;
    ProgressDialog progressDialog;
    SpreadsheetApi importDocs;
    int viewState;
    int resultCode = 999;

    long importId;
    private String importName;
    String resultMessage = "Unknown";
    int worksheetIndex;
    int spreadsheetIndex;

    private SharedPreferences sharedPrefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * Built as a field initializer, so the handler exists before onCreate runs and can be reached
     * by any worker thread started afterwards.
     */
    final Handler handler = new ListImportGDocsHandler(this);

    /* ================================================================     S E T U P     ================================================================ */

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Extras are null when the activity is launched without them; importId then stays 0 and
        // importName stays null.
        Bundle bExs = getIntent().getExtras();
        if (bExs != null) {
            importId = bExs.getLong("mExtraImportParamL1");
            importName = bExs.getString("mExtraImportParamS1");
        }

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = sharedPrefs.edit();

        // initViews assigns listView, so it must run before the click listener is attached on the
        // next line, or that call throws a NullPointerException.
        initViews();
        listView.setOnItemClickListener(new ListImportGDocsItemClickListener(this));
        initListData();
        viewState = 0; /* Google Sign in */
        googleAuth = new GoogleAuthClient(this );

        // The auth client is created before this check, so authorized reflects its state at
        // construction; an unauthorized start defers loading until the list is requested again.
        if (googleAuth.authorized){
            loadSheetList();
        } else {
            googleAuth.startAuthorization();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The refresh token is reloaded before authorized is read, so the button label is correct
        // after returning from the authorization screen; googleAuth is never null here because
        // onCreate always runs first.
        googleAuth.loadRefreshToken();

        if (googleAuth.authorized){
            signInButton.setText(R.string.share_refresh);
        } else {
            signInButton.setText(R.string.share_sign_in);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onBackPressed(){
        if (MyApp.debugMode) Log.e("ListImportGDocs1", "onBackPressed");

        // From the worksheet list, back returns to the spreadsheet list without refetching,
        // reusing the already loaded spreadsheets; from state 0 or 1 the activity finishes
        // normally.
        if (viewState == 2){
            viewState = 1;
            updateListView();
        } else {
            super.onBackPressed();
        }
    }

    /* ================================================================     M E N U S     ================================================================ */

    public boolean onCreateOptionsMenu(Menu menu){
        if (BaseApplication.debugMode) Log.e("ListImportGDocs1", "onCreateOptionsMenu");
        super.onCreateOptionsMenu(menu);

        // Add menu items
        menu.add(Menu.NONE, 0, Menu.FIRST, R.string.share_help)
                .setIcon(R.drawable.ic_md_help_l)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (BaseApplication.debugMode) Log.e("ListImportGDocs1", "onPrepareOptionsMenu");
        super.onPrepareOptionsMenu(menu);

        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item){
        if (BaseApplication.debugMode) Log.e("ListImportGDocs1", "onOptionsItemSelected");

        // Item id 0 is the help item added in onCreateOptionsMenu; every other id falls through
        // and is still reported as handled by returning true.
        switch (item.getItemId()) {
            case 0:
                ActivityLauncher.startHelp(this, 8);
                break;
        }

        return true;
    }

    /* ================================================================     I N I T    D A T A     ================================================================ */

    public void initListData(){

    }

    /* ================================================================     O N     S A V E     ================================================================ */

    @Override
    public void onSaveInstanceState(Bundle toSave){
        super.onSaveInstanceState(toSave);
    }

    @Override
    public void onRestoreInstanceState(Bundle restore){
        super.onRestoreInstanceState(restore);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
    }

    /* ================================================================     M A I N     ================================================================ */

    public void loadSheetList(){
        // The fourth and fifth arguments make the dialog indeterminate and cancelable, so the user
        // can dismiss it with back while the spreadsheet list loads.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.share_loading), true, true);
        Thread thread = new ListImportGDocsLoadThread(this);
        thread.start();
    }

    public void downloadSheetList(){
        progressDialog = ProgressDialog.show(this, null, getString(R.string.share_loading), true, true);
        Thread thread = new ListImportGDocsSheetThread(this);
        thread.start();
    }

    public void downloadSheetData(){
        // Unlike the two list loads, this dialog passes false for cancelable, so it cannot be
        // dismissed with back while sheet data is imported.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.share_loading), true, false);
        // Each call replaces progressDialog with a new dialog, so only the most recently shown one
        // is reachable through the field.
        Thread thread = new ListImportGDocsImportThread(this);
        thread.start();
    }

    /* ================================================================     D I A L O G S     ================================================================ */

    protected Dialog onCreateDialog(int dialogId){
        // Returns null for every id, so showDialog has no managed dialog to build here.
        Dialog d = null;

        return d;
    }

    protected void onPrepareDialog(int dialogId, Dialog d){
    }

    /* ================================================================     C O M M O N     ================================================================ */

    public void initViews(){
        setContentView(R.layout.shr_list_import_gdocs);

        setupToolbar();

        setupSignInButton();

        ProgressBar pb01 = (ProgressBar) findViewById(R.id.pb_01);
        TextView tvCurrDir = (TextView) findViewById(R.id.tv_currDir);
        listView = (ListView) findViewById(R.id.lv_01);

        // The progress bar and current-directory text from the shared layout are hidden; progress
        // is shown through progressDialog instead.
        pb01.setVisibility(View.GONE);
        tvCurrDir.setVisibility(View.GONE);
    }

    public void setupToolbar(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar); // Setting toolbar as the ActionBar
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        setTitle(R.string.share_m_imp_main_googlespreadsheet_title);
    }

    public void setupSignInButton(){
        signInButton = (Button) findViewById(R.id.inc202_bt_01);
        // This label is provisional; onResume overwrites it with refresh or sign in based on the
        // auth state.
        signInButton.setText(R.string.share_sign_in);
        signInButton.setOnClickListener(new ListImportGDocsSignInListener(this));
    }

    public void updateListView(){
        switch (viewState){
            case 0: // List hidden || sign in
                listView.setVisibility(View.INVISIBLE);
                break;

            case 1: // Show Google Sheet List
                listView.setVisibility(View.VISIBLE);

                // State 1 requires importDocs to be set and its spreadsheets populated, otherwise
                // building the adapter fails.
                TextItemAdapter sheetAdapter = new TextItemAdapter(this, importDocs.spreadsheets);

                listView.setAdapter(sheetAdapter);
                break;

            case 2: // Show Worksheet List
                listView.setVisibility(View.VISIBLE);

                // State 2 likewise requires importDocs.worksheets to be filled for the chosen
                // spreadsheet before viewState is set to 2.
                ColoredItemAdapter workSheetAdapter = new ColoredItemAdapter(this, importDocs.worksheets);
                listView.setAdapter(workSheetAdapter);
                break;

            // Any other viewState leaves the list's visibility and adapter unchanged.
            default:
        }
    }

}
