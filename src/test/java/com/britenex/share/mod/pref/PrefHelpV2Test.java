/*
 * Robolectric tests for the help screen. Each test launches PrefHelpV2 from a plain caller
 * activity through a launcher helper and builds the intent that was started into a running screen.
 * It then checks which page the screen's WebView loaded and what its bottom buttons do. The topic
 * test runs several help types through one caller, then checks the mail and finish buttons. The
 * demo test checks the demo and new-feature pages and the store link.
 */
package com.britenex.share.mod.pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.app.share.IntentLauncher;
import com.app.share.ViewIds;
import com.torlerix.data.ActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefHelpV2Test {
    /**
     * Every expected URL is this prefix plus a page name, so moving the help folder breaks every
     * assertion here at once.
     */
    private static final String BASE = "http://www.samplestudio.example/samplestudio/formsxpress/help/help-1-en/";

    /**
     * Takes the caller's next started intent off the shadow's queue and runs a PrefHelpV2 through
     * setup with it. Each call consumes one intent, so it must follow exactly one launch.
     */
    private static PrefHelpV2 follow(Activity caller) {
        return Robolectric.buildActivity(PrefHelpV2.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    @Test
    public void opensTheTopicPageAndWritesToTheDeveloper() {
        Activity caller = Robolectric.setupActivity(Activity.class);
        // The two arrays run in parallel: type 7 expects import_csv.html, type 8 expects
        // import_google.html and type 10 expects data_transfer.html.
        int[] types = {7, 8, 10};
        String[] pages = {"import_csv.html", "import_google.html", "data_transfer.html"};
        PrefHelpV2 help = null;
        for (int i = 0; i < types.length; i++) {
            ActivityLauncher.startHelp(caller, types[i]);
            help = follow(caller);
            assertEquals(BASE + pages[i], shadowOf(help.webView).getLastLoadedUrl());
        }
        // Only the screen for the last type (10) is checked here. On a topic page the second
        // button, which demo pages use for the store link, is hidden.
        assertEquals(View.GONE, help.findViewById(ViewIds.inc202_bt_02).getVisibility());

        // The first button starts a send intent, and the first EXTRA_EMAIL entry must be the
        // support address.
        help.findViewById(ViewIds.inc202_bt_01).performClick();
        Intent mail = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The third button closes the screen by finishing the activity.
        help.findViewById(ViewIds.inc202_bt_03).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void demoPagesOfferGetPro() {
        Activity caller = Robolectric.setupActivity(Activity.class);
        // The first flag true selects the demo page and the second flag false keeps it off the
        // new-feature page.
        IntentLauncher.openHelp(caller, true, false);
        PrefHelpV2 help = follow(caller);
        assertEquals(BASE + "demo.html", shadowOf(help.webView).getLastLoadedUrl());
        // On demo pages the mail button is hidden, and the second button starts a market intent
        // for the store listing.
        assertEquals(View.GONE, help.findViewById(ViewIds.inc202_bt_01).getVisibility());
        help.findViewById(ViewIds.inc202_bt_02).performClick();
        assertEquals("market://details?id=com.britenex.torlerix",
                shadowOf(help).getNextStartedActivity().getDataString());

        // Setting the second flag as well switches the page to newfeature.html.
        IntentLauncher.openHelp(caller, true, true);
        assertEquals(BASE + "newfeature.html", shadowOf(follow(caller).webView).getLastLoadedUrl());
    }
}
