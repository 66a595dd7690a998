/*
 * Robolectric tests for Google sign-in through AuthActivityGoogle2, using the server behind
 * GoogleServerRule. signIn() plays the browser's part: it reads the page the WebView loaded,
 * fetches it, and hands the redirect back to the WebView client. One test links from the accounts
 * screen, checks the stored tokens and then unlinks. The other alters the state value and expects
 * an error and no stored token.
 */
package com.share.mod.api.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.Button;

import com.app.share.ViewIds;
import com.britenex.share.mod.pref.PrefAccounts;
import com.torlerix.Ui;
import com.torlerix.data.ActivityLauncher;

import google.server.GoogleServerRule;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest {
    @Rule public GoogleServerRule google = new GoogleServerRule();

    /** Opens the sign-in screen, lets the Google page answer, and hands its redirect to the WebView. */
    private AuthActivityGoogle2 signIn(Intent intent, boolean keepState) throws Exception {
        AuthActivityGoogle2 auth = Robolectric.buildActivity(AuthActivityGoogle2.class, intent).setup().get();
        WebView web = auth.findViewById(ViewIds.wv_01);
        String page = shadowOf(web).getLastLoadedUrl();
        // Redirects are not followed, so the Location header holds the redirect the server chose.
        // With keepState false, the state value gets an x in front, so it no longer matches the
        // one the app sent.
        HttpURLConnection c = (HttpURLConnection) new URL(keepState ? page : page.replace("state=", "state=x")).openConnection();
        c.setInstanceFollowRedirects(false);
        String redirect = c.getHeaderField("Location");
        // The redirect reaches onPageStarted as the WebView would report it, and the helper
        // returns once the activity is finishing.
        shadowOf(web).getWebViewClient().onPageStarted(web, redirect, null);
        Ui.waitFor(auth::isFinishing);
        return auth;
    }

    @Test
    public void signInFromAccountsStoresTokensAndUnlinkClearsThem() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.startAccounts(host);
        // The accounts screen is built from the intent that ActivityLauncher.startAccounts
        // started, and its Google button first reads Not linked.
        ActivityController<PrefAccounts> accounts =
                Robolectric.buildActivity(PrefAccounts.class, shadowOf(host).getNextStartedActivity()).setup();
        Button google = accounts.get().findViewById(ViewIds.bt_ga);
        assertEquals("Not linked", google.getText().toString());

        google.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog's positive button starts the sign-in screen, and that intent is passed to
        // signIn with the state kept.
        signIn(shadowOf(accounts.get()).getNextStartedActivity(), true);

        assertEquals("Link established to Google", ShadowToast.getTextOfLatestToast());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host);
        assertTrue(prefs.getString("key_googleo_refr_token", "").startsWith("1-"));
        assertTrue(prefs.getString("key_googleo_auth_token", "").startsWith("ya29."));
        // The button is expected to read Link established once the accounts screen has been paused
        // and resumed.
        accounts.pause().resume();
        assertEquals("Link established", google.getText().toString());

        google.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Not linked", google.getText().toString());
        // The null default shows that both keys remain stored as empty strings rather than being
        // removed.
        assertEquals("", prefs.getString("key_googleo_refr_token", null));
        assertEquals("", prefs.getString("key_googleo_auth_token", null));
    }

    @Test
    public void aRedirectWithAnotherStateGivesTheErrorAndStoresNothing() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        signIn(new Intent(host, AuthActivityGoogle2.class), false);

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error. 399"));
        // A mismatched state must leave the refresh token empty.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(host).getString("key_googleo_refr_token", ""));
    }
}
