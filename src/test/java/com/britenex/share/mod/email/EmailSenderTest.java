package com.britenex.share.mod.email;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmailSenderTest {

    /**
     * Takes the next started activity, asserts that it is a chooser and returns the intent inside
     * it. Each call uses up one started activity, so calls must follow the sends in order.
     */
    private static Intent sent(Activity a) {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void sendsOneImageOrSeveral() {
        Activity a = Robolectric.setupActivity(Activity.class);
        EmailSender sender = new EmailSender(a);
        sender.sendImages("FX entry", "text", Collections.singletonList("/sdcard/a.jpg"));
        Intent one = sent(a);
        assertEquals(Intent.ACTION_SEND, one.getAction());
        assertEquals("FX entry", one.getStringExtra(Intent.EXTRA_SUBJECT));
        // One path is sent as a file Uri built from that path.
        assertEquals(Uri.fromFile(new File("/sdcard/a.jpg")), one.getParcelableExtra(Intent.EXTRA_STREAM));

        sender.sendImages("FX entry", "text", Arrays.asList("/sdcard/a.jpg", "/sdcard/b.png"));
        Intent many = sent(a);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, many.getAction());
        assertEquals("image/*", many.getType());
        // Two paths produce a two-element stream list.
        assertEquals(2, many.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }
}
