/*
 * Checks the expired-trial path. With demo_expiration stored one day in the past, starting ListTop
 * launches ViewDemoDetail without any user action. The test builds that detail screen twice from
 * the same intent. On the first instance the rate button must open the store page and finish the
 * screen. On the second, "no thanks" must finish the screen without starting anything.
 */
package com.britenex.share.mod.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.app.share.ViewIds;
import com.torlerix.ListTop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewDemoDetailTest {

    @Test
    public void expiredTrialOpensDetailOnStartAndItsButtonsAct() {
        // an install whose 21 days have run out
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("demo_expiration", System.currentTimeMillis() - 86400000L).commit();
        // The preference above is written with commit, which writes synchronously. ListTop
        // therefore reads the past expiration during setup, and the detail intent is already
        // queued when setup returns.
        ListTop top = Robolectric.buildActivity(ListTop.class).setup().get();
        Intent detail = shadowOf(top).getNextStartedActivity();
        assertEquals(ViewDemoDetail.class.getName(), detail.getComponent().getClassName());

        // The detail intent is kept so that a second, separate screen can be built from it later.
        ViewDemoDetail view = Robolectric.buildActivity(ViewDemoDetail.class, detail).setup().get();
        assertEquals("Forms Xpress", ((TextView) view.findViewById(ViewIds.tv_01)).getText().toString());
        // tv_02 only has to start with the expiry sentence, so any text added after it does not
        // break the test.
        assertTrue(((TextView) view.findViewById(ViewIds.tv_02)).getText().toString().startsWith("This trial version is expired."));
        view.findViewById(ViewIds.bt_rate).performClick();
        Intent market = shadowOf(view).getNextStartedActivity();
        // The rate button opens the store listing with ACTION_VIEW and finishes the detail screen.
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.britenex.torlerix", market.getDataString());
        assertTrue(view.isFinishing());

        // A fresh instance is needed because the first one is already finishing. It tests the
        // other way out of the screen.
        ViewDemoDetail again = Robolectric.buildActivity(ViewDemoDetail.class, detail).setup().get();
        again.findViewById(ViewIds.tv_nothanks).performClick();
        assertTrue(again.isFinishing());
        // A null next intent proves that "no thanks" only closes the screen.
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }
}
