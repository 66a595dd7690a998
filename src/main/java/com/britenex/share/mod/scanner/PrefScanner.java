/*
 * Settings screen where the user picks which installed barcode scanner app to use, installs
 * missing ones from the store, tests the choice and reports problems. The known package at index i
 * is paired with the radio button RADIO_IDS[i] and the install button BUTTON_IDS[i]. The chosen
 * index is persisted under key_scanner, the same key that ScannerSelector reads. Every resume
 * reloads that index, re-queries the installed scanners, repairs the selection and refreshes the
 * checked and enabled states.
 */
package com.britenex.share.mod.scanner;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Toast;

import com.app.share.BaseApplication;
import com.app.share.Drawables;
import com.app.share.LayoutIds;
import com.app.share.ShareStrings;
import com.app.share.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class PrefScanner extends AppCompatActivity {

	// Private views
	private static final int[] RADIO_IDS = {
		ViewIds.rb_01,
        ViewIds.rb_02,
        ViewIds.rb_03,
        ViewIds.rb_04,
        ViewIds.rb_05,
        ViewIds.rb_06,
	};
	private static final int[] BUTTON_IDS = {
			ViewIds.bt_01,
			ViewIds.bt_02,
			ViewIds.bt_03,
			ViewIds.bt_04,
			ViewIds.bt_05,
			ViewIds.bt_06,
	};
	/**
	 * Indexed like knownPackages; both arrays are sized to knownCount in setupViews.
	 */
	private RadioButton[] radioButtons;
	private Button[] installButtons;
	private Button previewButton;
	Toolbar toolbar;
	
	// Values
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private String[] knownPackages;
	private int knownCount;
	/**
	 * Index into knownPackages, or -1 when nothing valid is chosen.
	 */
	private int selectedIndex;
	/**
	 * Package names of the installed activities that answer the scan intent; rebuilt on each
	 * resume and null until the first one.
	 */
	private List<String> installedScanners;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unpack the extras
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			
		}
		// Internal values
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		// Scanner packages
		knownPackages = ScannerSelector.SCANNER_PACKAGES
				.toArray(new String[ScannerSelector.SCANNER_PACKAGES.size()]);
		// The id arrays hold six entries, so the known package list must not be longer, or
		// setupViews indexes past them.
		knownCount = knownPackages.length; 
		// Views
		setupViews();
	}
	
	@Override
	protected void onResume() {
		// The order matters here. The saved index is loaded first, then checked against the
		// installed scanners, and only then used for checks and enabled states. updateEnabledState
		// needs the installedScanners list that detectInstalledScanners builds.
		loadSelection();
		detectInstalledScanners();
		updateRadioChecks();
		updateEnabledState();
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
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if(BaseApplication.debugMode) Log.e(PrefScanner.class.getSimpleName(),"onActivityResult: "+requestCode+","+resultCode+","+intent);
        // Only a successful scan with a non-empty SCAN_RESULT shows the toast; cancelled or empty
        // results return silently.
        if (resultCode == Activity.RESULT_OK && intent != null) {		
            String contents = intent.getStringExtra("SCAN_RESULT");
            String formatName = intent.getStringExtra("SCAN_RESULT_FORMAT");
            
            if (contents == null || contents.length() == 0)	return;
            
			Toast.makeText(this,"Test success\nRead barcode " + contents,Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		if(BaseApplication.debugMode) Log.e(PrefScanner.class.getSimpleName(),"onCreateOptionsMenu");
        super.onCreateOptionsMenu(menu);
        menu.add(Menu.NONE,0,Menu.FIRST,ShareStrings.share_refresh)
        		.setIcon(Drawables.ic_md_refresh_l)
        		.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        
        return true;
    }
	
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
		if(BaseApplication.debugMode) Log.e(PrefScanner.class.getSimpleName(),"onPrepareOptionsMenu");
        super.onPrepareOptionsMenu(menu);
        return true;
    }
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(BaseApplication.debugMode) Log.e(PrefScanner.class.getSimpleName(),"onOptionsItemSelected");
        switch (item.getItemId()) {
            case 0:
            	refreshScanners();
                break;
            default:
                break;
        }
        return true;
	}
	
	public void loadSelection() {
		// The value is -1 when the key was never written.
		selectedIndex = prefs.getInt("key_scanner",-1);
	}
	
	public void setupViews() {
		setContentView(LayoutIds.shr_pref_barcodescanner);
		setupToolbar();
		radioButtons = new RadioButton[knownCount];
		installButtons = new Button[knownCount];
		// Radio clicks reach selectScanner, which recovers the index by matching the view id
		// against RADIO_IDS, so the listeners carry no index.
		for (int i = 0; i < knownCount; i++) {
			radioButtons[i] = ((RadioButton) findViewById(RADIO_IDS[i]));
			radioButtons[i].setOnClickListener(new ScannerRadioClickListener(this));
			installButtons[i] = ((Button) findViewById(BUTTON_IDS[i]));
	        installButtons[i].setOnClickListener(new ScannerButtonClickListener(this));
		}
		// Bottom bar
		Button reportButton = (Button) findViewById(ViewIds.inc202_bt_01);
		previewButton = (Button) findViewById(ViewIds.inc202_bt_02);
		Button testButton = (Button) findViewById(ViewIds.inc202_bt_03);
		reportButton.setText("Report problem");
		// The preview button is hidden here, though updateEnabledState still toggles its enabled
		// flag.
		previewButton.setVisibility(View.GONE);
		testButton.setText("Test selected");
		// Assign the handlers
		reportButton.setOnClickListener(new ReportProblemClickListener(this));
		testButton.setOnClickListener(new TestScannerClickListener(this));
	}
	
	
	public void setupToolbar() {
		toolbar = (Toolbar) findViewById(ViewIds.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar();
		setTitle(ShareStrings.share_default_scanner);
	}
	
	public void updateRadioChecks() {
		for (int i = 0; i < knownCount; i++) {
			boolean checked = false;
			// The range check keeps RADIO_IDS from being indexed with -1; with no valid selection
			// every radio is unchecked.
			if(selectedIndex >= 0 && selectedIndex < knownPackages.length) {
				// Comparing ids checks exactly the radio at selectedIndex; for example,
				// selectedIndex 2 checks only the button whose id is RADIO_IDS[2].
				checked = RADIO_IDS[selectedIndex] == (radioButtons[i].getId()) 
						? true : false;
					}
			radioButtons[i].setChecked(checked);
		}
	}
	
	public void updateEnabledState() {
		// Set radio buttons enabled
		for(int i = 0; i < knownCount; i++) {
			// A radio can be chosen only when its package answered the scan intent query.
			if(installedScanners.contains(knownPackages[i])) {
				radioButtons[i].setEnabled(true);
			} else {
				radioButtons[i].setEnabled(false);
			}
		}
		// Preview button
		if(selectedIndex >= 0 && installedScanners != null && installedScanners.size() > 0) {
			previewButton.setEnabled(true);
		} else {
			previewButton.setEnabled(false);
		}
	}
	
	public void refreshScanners() {
		Toast.makeText(this, "Refreshing installation status...", Toast.LENGTH_LONG).show();
		Handler h = new Handler();
		// Runs the refresh task 2000 ms later on a Handler bound to the calling thread's looper.
		h.postDelayed(new RefreshScannersRunnable(this), 2000);
	}
	
	public void selectScanner(View v) {
		int i;
		// First: find the view index
		for(i = 0; i < knownCount; i++) {
			// If no id matches, selectedIndex keeps its old value and that value is written again.
			if(RADIO_IDS[i] == v.getId()) {
				selectedIndex = i;
				break;
			}
		}
		// Second: Write the selection
		prefsEditor.putInt("key_scanner",selectedIndex);
		prefsEditor.commit();
		updateRadioChecks();
	}
	
	public void installScanner(View v) {
		int index = 0;
		// First: find the view index, first entry if none matches
		for(int i = 0; i < knownCount; i++) {
			if(BUTTON_IDS[i] == v.getId()) {
				index = i;
				break;
			}
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Opens the store page for the chosen package; for example, index 1 opens the second entry
		// of SCANNER_PACKAGES.
		intent.setData(Uri.parse("market://details?id=" + knownPackages[index]));
		startActivity(intent);
	}
	
	public void testSelectedScanner() {
		// Scanner chooser dialog
		ScannerSelector chooser = new ScannerSelector(this);
		String packageName = null;
		if(selectedIndex == -1 || knownPackages == null|| knownPackages.length == 0 ) {
			packageName = null;
		} else {
			packageName = knownPackages[selectedIndex];
		}
		// A null package makes the selector show its no-scanner dialog. Otherwise the scan result
		// comes back to onActivityResult here, because the selector starts the scan for a result
		// on this activity.
		chooser.launchScanner(ScannerSelector.ALL_FORMATS,packageName);
	}
	
	
	public void detectInstalledScanners() {
		// Read out the installed apps
		installedScanners = new ArrayList<String>();
		Intent intent = new Intent("com.google.zxing.client.android.SCAN");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		List<ResolveInfo> availableApps = 
				getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (availableApps != null) {
			for (ResolveInfo availableApp : availableApps) {
				String packageName = availableApp.activityInfo.packageName;
				installedScanners.add(packageName);
			}
		}
		// Adjust the default
		if(selectedIndex < 0 || selectedIndex > knownPackages.length -1 ||
				installedScanners == null || !installedScanners.contains(knownPackages[selectedIndex])) {
			// No valid selection, default to the first installed known scanner
			selectedIndex = -1;
			// Reached when the saved index is out of range or its package is not installed; the
			// range test comes first, so knownPackages[selectedIndex] is never read with a bad
			// index. The first installed known package wins and is stored; for example, a saved 2
			// with only index 4 installed becomes 4. If none is installed, the index stays -1 and
			// the stored key is left as it was.
			if(installedScanners != null && installedScanners.size() > 0) {
				for(int i = 0; i < knownCount; i++) {
					if(installedScanners.contains(knownPackages[i])) {
						selectedIndex = i;
						// Write the int
						prefsEditor.putInt("key_scanner",selectedIndex);
						prefsEditor.commit();
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Builds the same text as ScannerInfoClickListener, but from this screen's state; the selected
	 * scanner is shown 1-based, so -1 appears as 0.
	 */
	public String buildStatusReport() {
		// Report of the scanner setting
		String EOL = "\n";
		StringBuilder report = new StringBuilder();
		report.append("• Scanner setting " + "•" + " " + EOL);
		report.append("Current selected scanner: " + (this.selectedIndex +1) + EOL);
		report.append("Scanners available:" + EOL);
		int sSize = installedScanners.size();
		if(sSize == 0) {
			report.append("None");
		} else {
			for(int i = 0; i < sSize; i++) {
				// i + 1 is summed before the string is joined, so the first entry reads "1. "
				// followed by the package name.
				report.append(i + 1 + ". " + installedScanners.get(i) + EOL);
			}
		}
		return report.toString();
	}

	
}
