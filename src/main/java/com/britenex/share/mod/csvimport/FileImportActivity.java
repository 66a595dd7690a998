/*
 * Base screen for browsing folders and picking a file to import; subclasses supply the start and
 * root paths, help action and what happens with the chosen file. Each folder change sets
 * currentPath and calls refreshList, which shows the progress bar and starts a DirectoryLoader
 * thread; that thread fills fileBrowser and signals UiHandler, which hides the bar and calls
 * bindAdapter on the UI thread. pathHistory records visited folders so Back can step through them.
 */
package com.britenex.share.mod.csvimport;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.share.BaseApplication;
import com.app.share.Drawables;
import com.app.share.LayoutIds;
import com.app.share.ShareStrings;
import com.app.share.ViewIds;
import com.britenex.share.mod.filebrowser.FileListAdapter;
import com.britenex.share.mod.filebrowser.FileLister;

import java.util.ArrayList;
import java.util.List;

public abstract class FileImportActivity extends AppCompatActivity {

	private GridView fileGrid;
	protected String initialPath;
	protected String rootPath;
	FileLister fileBrowser;
	List<String> pathHistory = new ArrayList<String>();
	String currentPath;
	protected long sheetId, paramLong2;
	protected String sheetName, sheetKey;
	private TextView currentDirView;
	ProgressBar progressBar;
	Handler handler = new UiHandler(this);
	int selectedIndex;

	Toolbar toolbar;

	private static final String TAG = "ListImportFile1";

	/**
	 * Lifecycle Start
	 * */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			// Missing keys fall back to 0 for the longs and null for the strings; with no extras
			// at all the fields keep their defaults.
			sheetId = extras.getLong("mExtraImportParamL1");
			paramLong2 = extras.getLong("mExtraImportParamL2");
			sheetName = extras.getString("mExtraImportParamS1");
			sheetKey = extras.getString("mExtraImportParamS2");
		}

		// initParams must set initialPath (and rootPath) here, because currentPath is copied from
		// it on the next line and refreshList compares against rootPath.
		initParams();
		currentPath = initialPath;
		fileBrowser = new FileLister(this, "csv");

		initViews();

		// The listener keeps this activity so it can read the listed entries and change
		// currentPath and pathHistory.
		fileGrid.setOnItemClickListener(new ItemClickListener(this));

		// Runs after the views exist but before the first listing starts, so subclasses can adjust
		// the layout first.
		onListReady(); // Override element view
		// The starting folder is the first history entry; Back only navigates while more than this
		// one entry remains.
		pathHistory.add(currentPath);
		refreshList();
	}

	/**
	 * Lifecycle Stop
	 * */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Event Start
	 * */
	@Override
	public void onBackPressed() {
		if (BaseApplication.debugMode) Log.e(TAG, "onBackPressed");

		// Pops the current folder and relists the one before it; with only the starting folder
		// left, Back closes the screen.
		if (pathHistory != null && pathHistory.size() > 1) {
			pathHistory.remove(pathHistory.size() - 1);
			currentPath = pathHistory.get(pathHistory.size() - 1);
			refreshList();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Action Bar
	 * */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (BaseApplication.debugMode) Log.e(TAG, "onCreateOptionsMenu");
		super.onCreateOptionsMenu(menu);
		menu.add(0, 0, 1, ShareStrings.share_help)
				.setIcon(Drawables.ic_md_help_l).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (BaseApplication.debugMode) Log.e(TAG, "onPrepareOptionsMenu");
		super.onPrepareOptionsMenu(menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (BaseApplication.debugMode) Log.e(TAG, "onOptionsItemSelected");
		switch (item.getItemId()) {
		// Id 0 is the help item added in onCreateOptionsMenu.
		case 0:
			onHelpSelected();
			break;
		}
		return true;
	}

	public abstract void onHelpSelected();

	public abstract void initParams();

	public void onListReady() {
		// Override element view here
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Event Stop
	 * */

	// Method Start
	public void bindAdapter() {
		// Called by UiHandler once DirectoryLoader has finished, so entries holds the newly listed
		// folder.
		FileListAdapter mAdapter = new FileListAdapter(this,
				fileBrowser.entries);
		fileGrid.setAdapter(mAdapter);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
	}

	public void initViews() {
		setContentView(LayoutIds.shr_list_import_file);
		initToolbar();
		hideExtraLayout();

		progressBar = (ProgressBar) findViewById(ViewIds.pb_01);
		currentDirView = (TextView) findViewById(ViewIds.tv_currDir);
		fileGrid = (GridView) findViewById(ViewIds.gv_01);
		fileGrid.setNumColumns(GridView.AUTO_FIT);
		// 150 density-independent pixels per column; at density 2.0 this gives 300 px, and
		// AUTO_FIT fits as many columns as the width allows.
		fileGrid.setColumnWidth((int) (150.0F * BaseApplication.screenDensity));
		fileGrid.setFastScrollEnabled(true);
	}

	public void initToolbar() {
		toolbar = (Toolbar) findViewById(ViewIds.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar();
		setTitle(ShareStrings.share_m_imp_main_file_csv_title);
	}

	public void hideExtraLayout() {
		findViewById(ViewIds.ll_900).setVisibility(View.GONE);
	}

	public void refreshList() {
		// Other folders are shown relative to the root, e.g. root "/sdcard" and current
		// "/sdcard/docs" display "/docs".
		if (currentPath.equals(rootPath)) {
			currentDirView.setText(rootPath);
		} else {
			currentDirView.setText(currentPath.replaceAll(rootPath, ""));
		}
		progressBar.setVisibility(View.VISIBLE);

		// A new thread is started on every refresh; the bar stays visible until UiHandler receives
		// its message.
		Thread mThread = new DirectoryLoader(this);
		mThread.start();
	}

	public abstract void onFileChosen(String path);
}
