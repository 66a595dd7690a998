/*
 * Goes from ActivityLauncher.startAccounts through the PrefAccounts email dialog to EmailSender.
 * It checks that saved recipients and subject appear on the button and are used by a later send,
 * and that the saved subject replaces the one passed to sendText.
 */
package com.britenex.share.mod.pref;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.app.share.ViewIds;
import com.britenex.share.mod.email.EmailSender;
import com.torlerix.data.ActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PrefAccountsTest {

    @Test
    public void emailDefaultsAreSavedAndUsedBySender() {
        Activity caller = Robolectric.setupActivity(Activity.class);
        ActivityLauncher.startAccounts(caller);
        // The launcher's intent is reused, so the screen gets the same extras it would get in the
        // app.
        Intent started = shadowOf(caller).getNextStartedActivity();
        PrefAccounts screen = Robolectric.buildActivity(PrefAccounts.class, started).setup().get();

        screen.findViewById(ViewIds.bt_email).performClick();
        // The email button opens an AlertDialog with three fields: to, cc and subject.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ViewIds.et_01)).setText("boss@mail.example");
        ((EditText) dialog.findViewById(ViewIds.et_02)).setText("me@mail.example");
        ((EditText) dialog.findViewById(ViewIds.et_03)).setText("Daily sheet");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs pending main-looper work so the saved values reach the button before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();

        // The summary uses three labelled lines; note the space before the colon in "Subject :".
        assertEquals("Email to: boss@mail.example\nEmail cc: me@mail.example\nSubject : Daily sheet",
                screen.emailButton.getText().toString());
        // The screen is the sender's context, so the started intent is recorded on the screen's
        // shadow.
        new EmailSender(screen).sendText("FX entry", "body");
        Intent mail = shadowOf(screen).getNextStartedActivity();
        // A plain ACTION_SEND starts here with no chooser around it.
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"boss@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertArrayEquals(new String[] {"me@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_CC));
        assertEquals("Daily sheet", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
