/*
 * Main screen that lists the worksheets stored in the local database and routes to every other
 * feature. onCreate installs the crash reporter as the default uncaught-exception handler, asks
 * for storage permission on API 23 and later, runs environment checks, and loads app preferences.
 * It then opens the DBAdapter and builds a cursor-backed list using the saved sort and display
 * choices. onResume reloads those choices, requeries the existing cursor, toggles the empty-state
 * text, and rebuilds the shortcut bar. onDestroy closes the cursor and database, then runs the
 * auto-backup check. Option and context menu ids map to activity launches, to managed dialogs 4,
 * 6, 7 and 9 created in onCreateDialog, or to duplicateSheet, which copies currentSheet and its
 * fields.
 */
package com.torlerix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.britenex.formsxpressdemo.R;
import com.britenex.torlerix.adapter.SheetListAdapter;
import com.britenex.torlerix.mod.alarm.AlarmScheduler;
import com.britenex.torlerix.mod.backup.BackupManager;
import com.britenex.torlerix.trial.SheetShortcut;
import com.britenex.torlerix.trial.TrialPromo;
import com.britenex.share.mod.dialog.DialogItem;
import com.britenex.share.utils.CrashReporter;
import com.torlerix.data.ActivityLauncher;
import com.torlerix.data.DBAdapter;
import com.torlerix.data.EnvironmentCheck;
import com.torlerix.data.FieldOperations;
import com.torlerix.data.FormField;
import com.torlerix.data.HelpDialogs;
import com.torlerix.data.MyApp;
import com.torlerix.data.SheetManager;
import com.torlerix.data.SheetRecord;
import com.torlerix.data.TopShortcutBar;

import java.util.List;

public class ListTop extends android.support.v7.app.AppCompatActivity {

    /** Constants **/
    public static final String[] sortOrderClauses = { "text01 COLLATE NOCASE", "inte02 DESC", "inte01 ASC", "inte01 DESC" };
    private static final String[] sortOptionLabels = { "Title", "Last accessed", "Created (Ascending)", "Created (Descending)" };
    /**
     * Indexed by displayOption, which defaults to 1, "Title, note"; the index is handed to
     * SheetListAdapter unchanged.
     */
    private static final String[] displayOptionLabels = { "Title", "Title, note", "Title, created, note" };

    /** UX **/
    Toolbar toolbar;
    private LinearLayout leftShortcutLayout, rightShortcutLayout, searchBar;
    private ListView listView;
    private TextView noDataText;
    ProgressDialog progressDialog;

    /** Utilities **/
    DBAdapter dbHelper;
    SheetManager sheetRepository;
    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    TopShortcutBar shortcutLoader;
    /**
     * Built during construction with this activity, before onCreate runs it and registers it
     * process-wide.
     */
    protected CrashReporter crashHandler = new CrashReporter(this);

    /** Dynamic data **/
    SheetRecord currentSheet;
    int sortOrder, displayOption;
    Cursor sheetCursor;
    SheetListAdapter listAdapter;
    int selectedPosition;
    String progressMessage = "";
    private String lastQuery = "";

    final private Handler handler = new ListTopHandler(this);

    /* ======================================================================     S E T U P     ====================================================================== */

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* CrashHandler */
        crashHandler.run();
        // Replaces the default handler for every thread in the process, not only the UI thread,
        // from this point on.
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);

        if (android.os.Build.VERSION.SDK_INT >= 23){
            checkStoragePermission();
        }

        EnvironmentCheck envCheck = new EnvironmentCheck(this);
        envCheck.runChecks();

        final MyApp myApp = (MyApp) getApplicationContext();
        myApp.loadPreferences();

        dbHelper = new DBAdapter(this);
        sheetRepository = new SheetManager(this, this.dbHelper);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();

        initViews();

        noDataText.setOnClickListener(new ListTopNewSheetClick(this));
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(new ListTopItemClick(this));
        listView.setOnCreateContextMenuListener(new ListTopContextMenu(this));

        // The database must be open before refreshList queries it; loadSortPrefs must run first so
        // refreshList indexes sortOrderClauses with the saved value.
        dbHelper.open();
        loadSortPrefs();
        // refreshList creates sheetCursor; onResume's updateEmptyView dereferences it without a
        // null check, so this call must happen in onCreate.
        refreshList();

        if (MyApp.debugMode) Log.e("ListTop", "onCreate - end");
    }

    @Override
    protected void onNewIntent(Intent startIntent) {
        if (MyApp.debugMode) Log.e("ListTop", "onNewIntent: ");

        EnvironmentCheck envCheck = new EnvironmentCheck(this);
        envCheck.runChecks();

        final MyApp myApp = (MyApp) getApplicationContext();
        myApp.loadPreferences();

        // A new intent to the running activity repeats the checks and builds a fresh cursor and
        // adapter, so a changed sort or display option takes effect here.
        loadSortPrefs();
        refreshList();

        super.onNewIntent(startIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (MyApp.debugMode) Log.e("ListTop", "onResume - start");

        // sortOrder and displayOption are refreshed, but requeryCursor reruns the existing query
        // and sort clause, so a new sort choice is applied only when refreshList next runs.
        loadSortPrefs();
        requeryCursor();
        updateEmptyView();

        // A new shortcut bar is built on every resume, so changes made in PrefShortcutTop appear
        // when the user returns.
        shortcutLoader = new TopShortcutBar(this , leftShortcutLayout, rightShortcutLayout);
        shortcutLoader.rebuildButtons();

        if (MyApp.debugMode) Log.e("ListTop", "onResume - end");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (MyApp.debugMode) Log.e("ListTop", "onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The cursor is closed before the database it reads from; the null check covers a destroy
        // that happens before refreshList ever ran.
        if (sheetCursor != null) sheetCursor.close();
        dbHelper.close();

        BackupManager autoBackup = new BackupManager(this, 0);
        // The backup check runs after the database is closed here, so this activity holds no open
        // handle while it runs.
        autoBackup.runAutoBackupIfDue();

        if (MyApp.debugMode) Log.e("ListTop", "onDestroy");
    }

    @Override
    public boolean onSearchRequested(){
        if (MyApp.debugMode) Log.e("ListTop", "onSearchRequested");

        startSearch(null, false, null, false);
        return true;
    }

    public void loadSortPrefs(){
        // Defaults are sort index 0 (title, case-insensitive) and display index 1 when no choice
        // has been saved yet.
        sortOrder = prefs.getInt("sort_order_listtop", 0);
        displayOption = prefs.getInt("listtop_disp_option", 1);
    }

    /* ======================================================================     O N     S A V E     ====================================================================== */

    @Override
    public void onSaveInstanceState(Bundle toSave){
        if (MyApp.debugMode) Log.e("ListTop", "onSaveInstanceState" + sheetCursor);

        super.onSaveInstanceState(toSave);
    }

    @Override
    public void onRestoreInstanceState(Bundle restore){
        super.onRestoreInstanceState(restore);
        if (MyApp.debugMode) Log.e("ListTop", "onRestoreInstanceState");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        if (MyApp.debugMode) Log.e("ListTop", "onConfigurationChanged");

        super.onConfigurationChanged(newConfig);
    }

    /* ======================================================================     M E N U S     ====================================================================== */

    /** Activity's OptionsMenu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        if (MyApp.debugMode) Log.e("ListTop", "onCreateOptionsMenu");
        super.onCreateOptionsMenu(menu);

        // Submenu ids 10, 30 and 40 only open submenus; the leaf ids 11, 12, 31, 32, 0, 42, 41, 43
        // and 3 are the ones onOptionsItemSelected handles.
        SubMenu addSubMenu = menu
                .addSubMenu(Menu.NONE, 10, Menu.NONE,
                        "Add")
                .setIcon(R.drawable.ic_md_add_l);

        addSubMenu.add(Menu.NONE, 11,
                4, "New worksheet");

        addSubMenu.add(Menu.NONE, 12, 4,
                "Import worksheet");

        SubMenu addExtraFeatures = menu
                .addSubMenu(Menu.NONE, 30, Menu.NONE,
                        "Extra features")
                .setIcon(R.drawable.ic_md_task_5);

        addExtraFeatures.add(Menu.NONE, 31,
                4, "Simple task list");

        addExtraFeatures.add(Menu.NONE, 32,
                4, "Simple expense list");

        menu.add(Menu.NONE, 0, Menu.NONE, R.string.share_settings)
                .setIcon(R.drawable.ic_md_setting_5);

        SubMenu editMenu = menu
                .addSubMenu(Menu.NONE, 40, Menu.NONE,
                        R.string.share_scr_settings)
                .setIcon(R.drawable.ic_md_scrset_l);

        editMenu.add(1, 42, 5, R.string.share_display_option);
        editMenu.add(1, 41,6, R.string.share_sort_option);
        editMenu.add(1, 43,6, R.string.share_p_shortcut_buttons);

        menu.add(Menu.NONE, 3, Menu.NONE, R.string.share_help)
                .setIcon(R.drawable.ic_md_help_5);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (MyApp.debugMode) Log.e("ListTop", "onPrepareOptionsMenu");
        super.onPrepareOptionsMenu(menu);

        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item){
        if (MyApp.debugMode) Log.e("ListTop", "onOptionsItemSelected");

        final Intent intent = new Intent();

        /* Handle item selection */
        switch (item.getItemId()) {
            // Option ids are translated to handleMenuAction codes: 11 to 0, 12 to 4, 31 to 1, 32
            // to 2 and 0 to 3.
            case 11: // clickAdd
                handleMenuAction(0);
                break;

            case 12:
                handleMenuAction(4);
                break;

            case 31: // clickTasks
                handleMenuAction(1);
                break;

            case 32: // clickExpenses
                handleMenuAction(2);
                break;

            case 0: // clickSettings
                handleMenuAction(3);
                break;

            case 3: // clickHelp
                HelpDialogs helpDialog = new HelpDialogs(ListTop.this);
                helpDialog.createHelpDialog(8).show();
                break;

            // Dialog 7 is the display dialog and 6 the sort dialog. Managed dialogs are built by
            // onCreateDialog only on first show and reused afterwards, and onPrepareDialog does
            // nothing, so the preselected item is the value at first creation.
            case 42: // Display option
                showDialog(7);
                break;

            case 41: // Sort option
                showDialog(6);
                break;

            case 43: // Shortcut option
                intent.setClass(this, PrefShortcutTop.class);
                startActivity(intent);
                break;
        }

        // Returns true for every id, including unmatched ones, so selections are always reported
        // as handled.
        return true;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item){
        if (MyApp.debugMode) Log.e("ListTop", "onContextItemSelected");

        final Intent intent = new Intent();

        /* Handle item selection */
        switch (item.getItemId()) {
            // These ids belong to the context menu, a different menu from the options menu, so 10
            // and 12 do not clash with the submenu id 10 or the import item 12. Every case reads
            // currentSheet, which must already be set to the long-pressed sheet.
            case 10: // Edit
                ActivityLauncher.startEditSheet(this, currentSheet.sheetId);
                break;
            case 12: // Delete
                // Dialog 4 is the delete confirmation from createDeleteDialog; the deletion itself
                // happens in its OK listener.
                showDialog(4);
                break;
            case 13: // Duplicate
                duplicateSheet();
                break;
            case 14: // Records
                ActivityLauncher.startEntryList(this, currentSheet.sheetId);
                break;
            case 15: // Fields
                ActivityLauncher.startFieldList(this, currentSheet.sheetId);
                break;
            case 16:
                showDialog(5);
                break;
            case 17: // Reminder
                AlarmScheduler listTopSched = new AlarmScheduler(this);
                listTopSched.showAlarmPicker(currentSheet.sheetId, 0);
                break;
            case 18: // Shortcut
                SheetShortcut.create(this, currentSheet.sheetId, currentSheet.title);
                break;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The toast reports success only when every result is granted and at least one exists. For
        // one granted result, granted = 1 = length. An empty array, as when the request is
        // interrupted, shows "Permission denied".
        int granted = 0;
        int length = grantResults.length;
        for(int i=0; i < length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted++;
            }
        }
        if (length > 0 && granted == length) {
            Toast.makeText(this, "Permission granted.", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
        }
    }

    public void checkStoragePermission(){
        int count = 0;

        String[] permission = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

        if (android.os.Build.VERSION.SDK_INT >= 23){

            for(int i=0; i < permission.length; i++){
                // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum stays 0 only
                // when every permission is granted. One denial gives -1, which fails the
                // comparison below.
                count += checkSelfPermission(permission[i]);
            }

            if (count != PackageManager.PERMISSION_GRANTED){

                // The explanation is shown first; the OK listener receives the same permission
                // array to issue the actual request.
                AlertDialog aler = new AlertDialog.Builder(this)
                .setTitle("Permission")
                .setMessage("The app requires the following permission to perform this action. \n\n[Storage]\n  - Attach multimedia files to entries\n  - Backup and Restore\n  - Import & Export\n  - Save application logs\n\n")
                .setPositiveButton(R.string.share_ok, new ListTopPermissionRequest(this, permission)).create();
                aler.show();
            }

        }
    }

    /* ======================================================================     D I A L O G S     ====================================================================== */

    @Override
    protected Dialog onCreateDialog(int dialogId){
        if (MyApp.debugMode) Log.e("ListTop", "onCreateDialog");
        Dialog d = null;

        // Only ids 6, 7, 4 and 9 produce a dialog; any other id returns null.
        switch (dialogId){
            case 6:
                d = createSortDialog();
                break;

            case 7:
                d = createDisplayDialog();
                break;

            case 4:
                d = createDeleteDialog();
                break;

            case 9:
                d = createImportDialog();
                break;
        }

        return d;
    }

    @Override
    protected void onPrepareDialog(int dialogId, Dialog d){
    }

    public Dialog createImportDialog(){
        // Names and icons are parallel arrays: index i pairs a label with its icon, so both must
        // stay the same length and order.
        String[] optionNames = new String[]{"SD card (CSV file)", "Google Drive"};
        int[] optionIcons = new int[]{R.drawable.ic_menuc_folder, R.drawable.logo_gdrive};

        DialogItem[] importOptions = new DialogItem[optionNames.length];

        for(int i=0; i<optionNames.length; i++){
            DialogItem item = new DialogItem(optionNames[i], optionIcons[i]);
            importOptions[i] = item;
        }

        com.afollestad.materialdialogs.simplelist.MaterialSimpleListAdapter dialogAdapter = new com.afollestad.materialdialogs.simplelist.MaterialSimpleListAdapter(this);

        for(DialogItem option : importOptions) {
            dialogAdapter.add(new com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem.Builder(this).content(option.title).icon(option.iconResId).build());
        }

        return new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .title("Import worksheet from")
                .adapter(dialogAdapter, new ListTopImportChoice(this))
                .build();
    }

    public AlertDialog createDisplayDialog(){
        // The checked row starts at displayOption; a tap goes to ListTopDispOptionSave, and the
        // close button's null listener only dismisses.
        return new AlertDialog.Builder(this).setTitle(R.string.share_display_option)
                .setSingleChoiceItems(displayOptionLabels, displayOption, new ListTopDispOptionSave(this))
                .setNegativeButton(R.string.share_close, null).create();
    }

    public AlertDialog createSortDialog(){
        // Same pattern as the display dialog: the checked row is sortOrder and the choice is
        // handled by ListTopSortOrderSave.
        return new AlertDialog.Builder(this).setTitle(R.string.share_sort_option)
                .setSingleChoiceItems(sortOptionLabels, sortOrder, new ListTopSortOrderSave(this))
                .setNegativeButton(R.string.share_close, null).create();
    }

    public AlertDialog createDeleteDialog(){
        return new AlertDialog.Builder(this).setTitle(R.string.share_delete)
                .setMessage("The sheet will be deleted.")
                .setPositiveButton(R.string.share_ok, new ListTopDeleteConfirm(this))
                .setNegativeButton(R.string.share_cancel, null).create();
    }

    /* ======================================================================     C O M M O N     ====================================================================== */

    public void initViews(){
        // The layout must be set before setupToolbar, setupAdBanner and the lookups below call
        // findViewById on it.
        setContentView(R.layout.list_top);

        setupToolbar();
        setupAdBanner();

        leftShortcutLayout = (LinearLayout) this.findViewById(R.id.ll_sc_l);
        rightShortcutLayout = (LinearLayout) this.findViewById(R.id.ll_sc_r);

        listView = (ListView) this.findViewById(R.id.lv_01);
        noDataText = (TextView) this.findViewById(R.id.tv_nodata);
        searchBar =(LinearLayout) this.findViewById(R.id.ll_sb);

        noDataText.setText("No worksheet found.\n\nUse the \"New\" button to add one");
    }

    public void setupToolbar(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar); // Setting toolbar as the ActionBar
        android.support.v7.app.ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);

        setTitle("Forms Xpress");
        // The navigation icon replaces the up arrow enabled above, and its click is routed to
        // ListTopShortcutToggleClick instead of up navigation.
        toolbar.setNavigationIcon(R.drawable.ic_md_menu_l);
        toolbar.setNavigationOnClickListener(new ListTopShortcutToggleClick(this));

        Bitmap patternBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.grey_background_pattern_tile_dark);
        BitmapDrawable tileBitmap = new BitmapDrawable(this.getResources(), patternBitmap);
        // Repeating on both axes tiles the pattern bitmap across the whole action bar instead of
        // stretching it.
        tileBitmap.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        ab.setBackgroundDrawable(tileBitmap);
    }

    public void setupAdBanner(){
        LinearLayout adLayout = (LinearLayout) this.findViewById(R.id.ll_demo_ad);
        TrialPromo promo = new TrialPromo(this);
        promo.attachTo(adLayout);
    }

    public void refreshList(){

        String[] columnProjection = SheetManager.SHEET_COLUMNS;
        String sortClause = sortOrderClauses[sortOrder];

        // The previous cursor is closed before a new one is assigned, so repeated refreshes keep
        // only one cursor open.
        if (sheetCursor != null) sheetCursor.close();
        sheetCursor = dbHelper.queryL001Sorted(columnProjection, sortClause);

        /* Create adapter */
        listAdapter = new SheetListAdapter(this, R.layout.list_top_detail, sheetCursor, dbHelper, displayOption);

        /* Update list */
        listView.setAdapter(listAdapter);
    }

    public void requeryCursor(){
        if (sheetCursor != null) sheetCursor.requery();
    }

    public void updateEmptyView(){
        // Requires sheetCursor to be non-null, which holds once refreshList has run in onCreate.
        if (sheetCursor.getCount() == 0) {
            listView.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
        }
    }

    public void handleMenuAction(int actionType){

        switch (actionType){
            case 0: // Add new sheet
                // -1L is passed as the sheet id, the same value duplicateSheet uses to mark a
                // record as not yet stored.
                ActivityLauncher.startEditSheet(this, -1L);
                break;
            case 2: // Launch expense tracker
                ActivityLauncher.startExpenseHeader(this);
                break;
            case 1: // Launch task list
                ActivityLauncher.startTaskHeader(this);
                break;
            case 4: // Import worksheet
                showDialog(9);
                break;
            case 3: // Settings
                ActivityLauncher.startPreferences(this);
                break;
        }
    }

    public void duplicateSheet(){
        // The original id is saved before sheetId is overwritten, because the fields are later
        // loaded by this id.
        long originalId = currentSheet.sheetId;

        // currentSheet is modified in place; after this method it holds the copy's values with
        // sheetId still -1, not the new row id.
        currentSheet.sheetId = -1; /* Flag as new record */
        // The suffix is appended without a leading space: "Budget" becomes "Budget- Copy".
        currentSheet.title = currentSheet.title + "- Copy";
        currentSheet.accessedTime = System.currentTimeMillis();
        currentSheet.createdTime = System.currentTimeMillis();
        currentSheet.reminderTime = 0;
        currentSheet.reminderType = 0;

        long newId = sheetRepository.insertSheet(currentSheet);

        // Only a positive insert id counts as success; zero or negative skips copying the fields
        // and shows the creation-failed toast.
        if(newId > 0){
            FieldOperations dbOps = new FieldOperations(this, dbHelper);
            FormField tempField;
            List<FormField> formFields = dbOps.loadFields(originalId);
            int fieldCount = 0;

            if (formFields != null) {
                int listSize = formFields.size();
                for(int i=0; i<listSize; i++){
                    tempField = formFields.get(i);
                    // Each loaded field is re-pointed to the new sheet before insertion, so the
                    // originals keep their sheetId in the database.
                    tempField.sheetId = newId;

                    // Only inserts returning a positive id are counted: 5 loaded fields with 4
                    // successful inserts report "duplicated with 4 fields."
                    fieldCount += (dbOps.addField(tempField) > 0)?1:0;
                }
            }

            String resultMessage = "Worksheet duplicated with " + fieldCount + " fields.";
            Toast.makeText(this, resultMessage, Toast.LENGTH_SHORT).show();
            // Requerying the existing cursor picks up the new row without rebuilding the adapter.
            requeryCursor();
        }
        else {
            Toast.makeText(this, R.string.share_creation_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
