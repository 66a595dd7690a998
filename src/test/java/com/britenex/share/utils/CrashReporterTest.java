/*
 * Tests the crash reporter that ListTop installs. An uncaught exception on a worker thread must be
 * written to postmortem.trace in the files directory and still reach the handler that was the
 * default before. On the next ListTop start, the trace is mailed and deleted if a mail app
 * resolves; if none resolves, nothing is started and the file stays. Each test swaps the JVM-wide
 * default handler and restores it in finally, because that handler outlives the test and would
 * otherwise reach later tests.
 */
package com.britenex.share.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.torlerix.ListTop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

    @Test
    public void crashWritesTheTraceAndTheNextStartMailsAndRemovesIt() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> system = new ArrayList<>();
        // This handler is set before ListTop starts, so the reporter that ListTop installs finds
        // it as the previous handler. The list shows whether the exception was passed on.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> system.add(e));
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The fake mail app resolves send intents of type message/rfc822. Without it, the mail
            // step would not run, as the second test shows.
            ResolveInfo mailApp = new ResolveInfo();
            mailApp.activityInfo = new ActivityInfo();
            mailApp.activityInfo.packageName = "com.example.mail";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_SEND).setType("message/rfc822"), mailApp);

            // The first start only installs the reporter. Its started intents are not checked.
            Robolectric.buildActivity(ListTop.class).setup();
            // Throwing on a separate thread sends the exception to the default handler without
            // failing the test thread. join makes sure the trace is written before the checks run.
            Thread worker = new Thread(() -> { throw new IllegalStateException("boom"); });
            worker.start();
            worker.join();
            File trace = new File(app.getFilesDir(), "postmortem.trace");
            assertEquals("boom", system.get(0).getMessage());
            assertTrue(trace.isFile());

            // The second start finds the trace, mails it with the stack trace in the body, and
            // then removes the file.
            ListTop next = Robolectric.buildActivity(ListTop.class).setup().get();
            Intent mail = shadowOf(next).getNextStartedActivity();
            assertEquals("message/rfc822", mail.getType());
            assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
            assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("java.lang.IllegalStateException: boom"));
            assertFalse(trace.exists());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void withoutAMailAppTheTraceIsKept() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // This handler swallows the exception, so nothing reaches the test runner.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { });
        try {
            ListTop top = Robolectric.buildActivity(ListTop.class).setup().get();
            // Drains every intent already started, so the later null check sees only what the
            // crash causes.
            while (shadowOf(top).getNextStartedActivity() != null) { }
            Thread worker = new Thread(() -> { throw new IllegalStateException("boom"); });
            worker.start();
            worker.join();
            // Idling runs any posted work, so a mail start would already have happened before the
            // null check.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(top).getNextStartedActivity());
            // With no mail app to send it to, the trace stays on disk for a later start.
            assertTrue(new File(top.getFilesDir(), "postmortem.trace").isFile());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
