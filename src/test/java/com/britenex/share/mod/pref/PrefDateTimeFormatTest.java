/*
 * Tests PrefDateTimeFormat with distance and currency turned on or off by intent extras. Formats
 * are chosen by clicking a button, then an item in its list dialog. The screen is paused, and the
 * test then checks MyApp fields or stored preferences.
 */
package com.britenex.share.mod.pref;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.app.share.ViewIds;
import com.torlerix.data.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PrefDateTimeFormatTest {

    /**
     * setup runs create, start and resume, so the views exist when this returns.
     */
    private static ActivityController<PrefDateTimeFormat> open(boolean distance, boolean currency) {
        Intent intent = new Intent().setClassName("com.britenex.formsxpressdemo", PrefDateTimeFormat.class.getName())
                .putExtra("mExtraIncludeDistance", distance).putExtra("mExtraIncludeCurrency", currency);
        return Robolectric.buildActivity(PrefDateTimeFormat.class, intent).setup();
    }

    /**
     * Clicks the button, selects the item in the newest alert dialog and runs pending main-looper
     * work so the choice is applied.
     */
    private static void pick(PrefDateTimeFormat screen, int button, int item) {
        screen.findViewById(button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chosenFormatsAreSavedAndReloaded() {
        ActivityController<PrefDateTimeFormat> c = open(false, true);
        PrefDateTimeFormat screen = c.get();
        pick(screen, ViewIds.bt_01, 2);
        pick(screen, ViewIds.bt_02, 1);
        ((EditText) screen.findViewById(ViewIds.et_01)).setText("EUR");
        // Saving happens on pause, so the assertions come after it.
        c.pause();

        // The item index is stored as it is: item 2 gives dateFormatIndex 2.
        assertEquals(2, MyApp.dateFormatIndex);
        assertEquals(1, MyApp.timeFormatIndex);
        assertEquals("EUR", MyApp.currencySymbol);
    }

    @Test
    public void distancePickerSetsOnlyTheDistance() {
        ActivityController<PrefDateTimeFormat> c = open(true, false);
        // bt_03 is the distance picker, used here with distance turned on.
        pick(c.get(), ViewIds.bt_03, 1);
        c.pause();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c.get());
        assertEquals(1, prefs.getInt("format_distance", 0));
        // format_time1 still reads its default of 0, so picking a distance leaves the time setting
        // unchanged.
        assertEquals(0, prefs.getInt("format_time1", 0));
    }
}
