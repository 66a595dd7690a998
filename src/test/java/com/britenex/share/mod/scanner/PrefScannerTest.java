/*
 * Tests the scanner settings screen and ScannerSelector against fake scanner apps registered in
 * the Robolectric package manager. The first test starts from a device with no scanner. The
 * selector's dialog leads to PrefScanner, a radio click saves the choice under key_scanner, and
 * the test button scans with that choice and toasts the result. A later selector launch then goes
 * straight to the saved package. The second test installs a scanner while the screen is open and
 * relies on the menu refresh plus simulated time before checking the radio button and the report
 * intent.
 */
package com.britenex.share.mod.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.RadioButton;

import com.app.share.ViewIds;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrefScannerTest {

    /** Installs a fake scanner app that answers the zxing scan intent. */
    private static void install(Activity a, String pkg) {
        // Each call adds one more ResolveInfo for the same scan intent, so two calls give two
        // scanners. The activity name is the package name plus ".Scan".
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Scan";
        // The registered intent carries both the scan action and the default category.
        Intent scan = new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(scan, info);
    }

    private static boolean enabled(Activity a, int id) {
        return a.findViewById(id).isEnabled();
    }

    @Test
    public void noScannerLeadsToSettingsWhereTheChoiceIsSavedAndScans() {
        Activity caller = Robolectric.setupActivity(Activity.class);
        // With nothing installed, launchSelectedScanner shows a dialog, and its positive button
        // leads to the settings screen.
        new ScannerSelector(caller).launchSelectedScanner();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the posted work, so the settings intent is started before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(caller).getNextStartedActivity();
        assertEquals(PrefScanner.class.getName(), settings.getComponent().getClassName());

        // Both scanners are installed after the settings intent exists but before the screen is
        // built, so PrefScanner sees both when it scans the device.
        install(caller, "com.srowen.bs.android");
        install(caller, "la.droid.qr");
        PrefScanner screen = Robolectric.buildActivity(PrefScanner.class, settings).setup().get();
        // rb_01 stays disabled because the package the second test installs to enable it is absent
        // here.
        assertFalse(enabled(screen, ViewIds.rb_01));
        // With nothing saved yet, rb_03 is the checked option.
        assertTrue(((RadioButton) screen.findViewById(ViewIds.rb_03)).isChecked());
        screen.findViewById(ViewIds.rb_06).performClick();
        // Clicking rb_06 stores 5 immediately. The default of -1 would show that nothing was
        // written.
        assertEquals(5, PreferenceManager.getDefaultSharedPreferences(screen).getInt("key_scanner", -1));

        // The test button starts the scan for a result. The intent is bound to the package of the
        // chosen scanner and uses request code 0xC0DE.
        screen.findViewById(ViewIds.inc202_bt_03).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
        assertEquals("la.droid.qr", scan.intent.getPackage());
        assertEquals(0xC0DE, scan.requestCode);
        // Feeding back RESULT_OK with a SCAN_RESULT extra makes the screen toast the barcode it
        // read.
        shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "4006381333931"));
        assertEquals("Test success\nRead barcode 4006381333931", ShadowToast.getTextOfLatestToast());

        // A new selector reads the saved choice, so no dialog appears and the scan intent goes to
        // that package directly.
        new ScannerSelector(caller).launchSelectedScanner();
        assertEquals("la.droid.qr", shadowOf(caller).getNextStartedActivityForResult().intent.getPackage());
    }

    @Test
    public void refreshFindsANewScannerAndTheReportListsIt() {
        // The screen is built with no scanner installed, so its first scan finds none.
        PrefScanner screen = Robolectric.setupActivity(PrefScanner.class);
        assertFalse(enabled(screen, ViewIds.rb_01));
        install(screen, "com.google.zxing.client.android");
        // Menu item 0 rescans the device. Advancing the main looper two seconds runs whatever the
        // refresh posted within that delay.
        shadowOf(screen).clickMenuItem(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(enabled(screen, ViewIds.rb_01));

        // The first bottom button starts a send intent whose text is the scanner report.
        screen.findViewById(ViewIds.inc202_bt_01).performClick();
        String report = shadowOf(screen).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        // The report is passed as the assertion message, so a failure prints the whole text.
        assertTrue(report, report.startsWith("• Scanner setting •"));
        // Available scanners are numbered from 1, one package per line, after the current
        // selection.
        assertTrue(report, report.contains("Current selected scanner: 1\nScanners available:\n1. com.google.zxing.client.android"));
    }
}
