/*
 * Finds the installed apps that answer the scan intent, keeps the chosen one's index in
 * preferences under key_scanner, and starts that app for a result on the given activity. The
 * constructor runs detection, so selectedIndex and installedPackages are ready before either
 * launch method is called. launchScanner returns null after a successful start and otherwise
 * returns the dialog it showed. That is either a no-scanner dialog leading to PrefScanner, or a
 * launch-failure dialog offering a report built from this object's fields.
 */
package com.britenex.share.mod.scanner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.share.LayoutIds;
import com.app.share.ShareStrings;
import com.app.share.ViewIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Detects installed barcode scanner apps that answer the zxing scan intent,
 * keeps the selected one and launches it.<br><br>
 * Shows a dialog if no scanner is available or the launch fails.
 */

public final class ScannerSelector {
	
	private static final String TAG = ScannerSelector.class.getSimpleName();
	
	// Barcode format lists
	public static final Collection<String> PRODUCT_FORMATS = unmodifiableOf("UPC_A","UPC_E","EAN_8","EAN_13","RSS_14");
	public static final Collection<String> ONE_D_FORMATS = unmodifiableOf("UPC_A","UPC_E","EAN_8","EAN_13","CODE_39","CODE_93","CODE_128","ITF","RSS_14","RSS_EXPANDED");
	public static final Collection<String> QR_CODE_FORMATS = Collections.singleton("QR_CODE");
	public static final Collection<String> DATA_MATRIX_FORMATS = Collections.singleton("DATA_MATRIX");
	/**
	 * null means no SCAN_FORMATS extra is sent, so the choice of formats is left to the scanner
	 * app.
	 */
	public static final Collection<String> ALL_FORMATS = null;
	// Known scanner packages
	public static final Collection<String> ZXING_PACKAGE = Collections.singleton("com.google.zxing.client.android");
	/**
	 * The order fixes each package's index, which is what key_scanner stores and what PrefScanner
	 * pairs with its radio buttons.
	 */
	public static final Collection<String> SCANNER_PACKAGES = unmodifiableOf(
			"com.google.zxing.client.android",
			"com.google.android.apps.unveil",
			"com.srowen.bs.android",
	        "com.srowen.bs.android.simple",
	        "tw.com.quickmark",
	        "la.droid.qr"
	);
	
	
	final Activity   activity;
	private int requestCode;
	private String dialogTitle,dialogMessage;
	private String positiveLabel, negativeLabel;
	private Collection<String> packages;
	private String[] packageNames;
	private int packageCount;
	/**
	 * installedPackages and selectedIndex are package-private because ScannerInfoClickListener
	 * reads both for its report.
	 */
	List<String> installedPackages;
	int selectedIndex;
	private TextView messageView;

	/**
	 * Set up the defaults and initialize the class.
	 * 
	 * @param a
	 *            Your activity.
	 */
	public ScannerSelector(Activity a) {
		this.activity = a;
		dialogTitle = "Install Barcode Scanner?";
		dialogMessage = "This application requires Barcode Scanner. Would you like to install it?";
		positiveLabel =  "Yes";
		negativeLabel =  "No";
		packages = SCANNER_PACKAGES;
		// Passed to startActivityForResult and handed back with the result to the activity's
		// onActivityResult.
		requestCode = 0xc0de;
		packageNames =  SCANNER_PACKAGES
				.toArray(new String[SCANNER_PACKAGES.size()]);
		packageCount = packageNames.length;
		detectInstalledScanners();
	}
	
	public void detectInstalledScanners() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		// The saved choice is re-read on each call, so a choice made in PrefScanner is seen by a
		// newly created selector.
		selectedIndex = prefs.getInt("key_scanner",-1);
		// Read out the installed apps
		installedPackages = new ArrayList<String>();
		Intent intent = new Intent("com.google.zxing.client.android.SCAN");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		List<ResolveInfo> availableApps = 
				activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (availableApps != null) {
			for (ResolveInfo availableApp : availableApps) {
				String packageName = availableApp.activityInfo.packageName;
				installedPackages.add(packageName);
			}
		}
		// Adjust the default
		if(selectedIndex < 0 || selectedIndex > packageNames.length -1 ||
				installedPackages == null || !installedPackages.contains(packageNames[selectedIndex])) {
			// No valid selection, default to the first installed known scanner
			selectedIndex = -1;
			// Reached when the saved index is out of range or its package is not installed; the
			// range test runs first, so packageNames[selectedIndex] is only read for a valid
			// index. The first installed known package is chosen and stored; for example, a saved
			// 0 with only index 3 installed becomes 3. If none is installed, the index stays -1
			// and nothing is written.
			if(installedPackages != null && installedPackages.size() > 0) {
				for(int i = 0; i < packageCount; i++) {
					if(installedPackages.contains(packageNames[i])) {
						selectedIndex = i;
						// Write the int
						SharedPreferences.Editor prefsEditor = prefs.edit();
						prefsEditor.putInt("key_scanner",selectedIndex);
						prefsEditor.commit();
						break;
					}
				}
			}
		}
	}

	/**
	 * Start the selected scanner with all available format support.
	 * 
	 * @return if no scanner was found, the AlertDialog that was opened.
	 */
	public AlertDialog launchSelectedScanner() {
		String packageName = null;
		// Any installed app is enough here, because detection has already checked the index
		// against the installed packages.
		if(selectedIndex >= 0 && installedPackages != null && installedPackages.size() > 0) {
			packageName = packageNames[selectedIndex];
		} else {
			packageName = null;
		}
		return launchScanner(ScannerSelector.ALL_FORMATS, packageName);
	}

	/**
	 * Start the the specified scanner with available format filtering.
	 * 
	 * @return if no scanner was found, the AlertDialog that was opened.
	 */
	public AlertDialog launchScanner(Collection<String> formats, String packageName) {

		AlertDialog result = null;
		Intent intent = new Intent("com.google.zxing.client.android.SCAN");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		if (formats != null) {
			// Specify formats to scan as comma-separated list
			StringBuilder joinedByComma = new StringBuilder();
			// Joins the formats with commas; for example, PRODUCT_FORMATS gives
			// "UPC_A,UPC_E,EAN_8,EAN_13,RSS_14".
			for (String s : formats) {
				if (joinedByComma.length() > 0) {
					joinedByComma.append(',');
				}
				joinedByComma.append(s);
			}
			intent.putExtra("SCAN_FORMATS", joinedByComma.toString());
		}
		
		// Without a package no launch is tried, and the no-scanner dialog is returned.
		if (packageName == null)
			result = showNoScannerDialog();
		else {
			// setPackage limits resolution to the chosen app, so no chooser appears when several
			// scanners are installed.
			intent.setPackage(packageName);
			// CLEAR_TOP removes activities above an existing instance of the target in the task.
			// CLEAR_WHEN_TASK_RESET marks the scanner to be cleared when the task is reset.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			try {
				activity.startActivityForResult(intent, requestCode);
			} catch (Exception e) {
				// Any start failure, such as the app having been removed since detection, shows
				// the failure dialog instead of throwing.
				result = showLaunchFailedDialog();
			}
		}
		return result;
	}

	private AlertDialog showLaunchFailedDialog() {
		// Alert dialog to show when scanner doesn't start as expected
		View v = LayoutInflater.from(activity).inflate(LayoutIds.diag_tv, null);
		TextView tv = (TextView) v.findViewById(ViewIds.tv_01);
		tv.setTextSize(17);
		tv.setText(Html.fromHtml(
				  "Failed to launch Barcode Scanner" + "<br>"
				+ "<br>" 
				+ "Please report this problem using below \"Error report\" button"
				+ "<br>"
				+ "<br>"
				+ "Thanks"
				+ "<br>"
				+ "<br>"
		));
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Error");
		builder.setView(v);
		// The report button sends this selector's index and installed list through
		// ScannerInfoClickListener; a null negative listener just closes the dialog.
		builder.setPositiveButton("Error report", new ScannerInfoClickListener(this));
		builder.setNegativeButton(ShareStrings.share_close, null);
		return builder.show();
	}

	private AlertDialog showNoScannerDialog() {
		
        View v = LayoutInflater.from(activity).inflate(
        		LayoutIds.diag_tv, null);
        messageView = (TextView) v.findViewById(ViewIds.tv_01);
        messageView.setTextSize(17);
        messageView.setText(Html.fromHtml(
        		"No compatible scanner app found!" + "<br>" 
        		+ "<br>" 
				+ "Barcode Express uses 3rd party barcode scanner app to read the code."
				+ "<br>" 
				+ "<br>" 
				+ "Please install a compatible scanner with \"Set scanner\" button and try again."
				+ "<br>" 
				+ "<br>" 
        	    ));
        messageView.setAutoLinkMask(Linkify.WEB_URLS);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(dialogTitle);
		builder.setView(v);
		// Set Scanner opens PrefScanner, while the negative button only closes the dialog.
		builder.setPositiveButton("Set Scanner", new ScannerSettingsClickListener(this));
		builder.setNegativeButton(negativeLabel, new DismissClickListener(this));
		return builder.show();
		
	}


	private static Collection<String> unmodifiableOf(String... stringValues) {

		// Keeps the argument order and rejects writes with UnsupportedOperationException.
		return Collections.unmodifiableCollection(Arrays.asList(stringValues));
	}

}
