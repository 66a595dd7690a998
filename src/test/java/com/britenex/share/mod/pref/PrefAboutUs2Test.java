/*
 * Opens PrefAboutUs2 and checks the title, the author line, the intents fired by the first two
 * buttons and that the third button is hidden.
 */
package com.britenex.share.mod.pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.share.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefAboutUs2Test {

    @Test
    public void showsNameAndVersionAndButtonsFireTheirIntents() {
        // The explicit component uses the app's package name together with the activity class.
        Intent intent = new Intent().setClassName("com.britenex.formsxpressdemo", PrefAboutUs2.class.getName());
        PrefAboutUs2 screen = Robolectric.buildActivity(PrefAboutUs2.class, intent).setup().get();

        assertEquals("Forms Xpress Demo v1.0", screen.getTitle().toString());
        assertTrue(((TextView) screen.findViewById(ViewIds.tv_01)).getText().toString().contains("by Sample Studio"));

        screen.findViewById(ViewIds.bt_01).performClick();
        // Each getNextStartedActivity call consumes one intent, so clicks and reads must stay in
        // the same order.
        Intent mail = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Forms Xpress Demo v1.0 Problem report"));

        screen.findViewById(ViewIds.bt_02).performClick();
        Intent market = shadowOf(screen).getNextStartedActivity();
        // The second button opens a store search by publisher.
        assertEquals("market://search?q=pub:Example Soft", market.getDataString());
        assertEquals(View.GONE, screen.findViewById(ViewIds.bt_03).getVisibility()); // "Web" has nowhere to go
    }
}
