/*
 * Captures an uncaught exception as a plain-text report, stores it in the app's private file
 * postmortem.trace, and offers it by email through an ACTION_SEND intent. uncaughtException builds
 * the report with buildReport and writes it with saveTrace. It then posts this object to the UI
 * thread as a Runnable and passes the exception on to the handler that was the default when the
 * reporter was created. run calls sendPendingReport, which reads the file back and deletes it only
 * once sendReportEmail has started a mail activity, so an unsent report stays on disk for a later
 * call. The activity given to the constructor serves every file, resource and package lookup.
 */
package com.britenex.share.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.app.share.ShareStrings;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class CrashReporter implements Runnable, Thread.UncaughtExceptionHandler {
    private Activity activity = null;
    /**
     * Read when the instance is created, so installing this reporter as the default afterwards
     * still leaves the earlier handler here; every crash is forwarded to it after the report is
     * stored.
     */
    private Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    public CrashReporter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        String report = buildReport(e);
        // Saving before posting the send means run finds the report on disk; runOnUiThread runs it
        // at once when the crash is on the UI thread and only queues it otherwise.
        saveTrace(report);

        activity.runOnUiThread(this);

        defaultHandler.uncaughtException(t, e);
    }

    public String buildReport(Throwable e) {
        String report = "";

        // creating a string from the stacktrace of the current exception
        final StackTraceElement[] stackTraceElements = e.getStackTrace();
        // An exception with no frames gets no stack trace section at all, not even its toString
        // line.
        if (stackTraceElements.length > 0) {
            report += "• STACK TRACE • • • • • • • • • • \n";
            report += e.toString() + "\n";
            for (int i = 0; i < stackTraceElements.length; i++) {
                report += "at " + stackTraceElements[i].toString() + "\n";
            }
            report += "\n\n";
        }

        // attach cause if there is one
        final Throwable cause = e.getCause();
        // Only the direct cause is listed; a cause of the cause is not walked.
        if (cause != null) {
            report += "• CAUSE • • • • • \n";
            report += "Caused by: " + cause.toString() +"\n";
            final StackTraceElement[] elements = cause.getStackTrace();
            for (int i = 0; i < elements.length; i++) report += "at " + elements[i].toString() +"\n";
            report += "\n\n";
        }

        // append information on the used versions and phone
        PackageManager pm = activity.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {
            pi = new PackageInfo();
            pi.versionName = "unknown";
            pi.versionCode = 69;
        }

        report += "• ENVIRONMENT • • • • • \n";
        // The environment block comes from FormatUtils.deviceInfoDetailed, which reads time,
        // package version, language, model and screen from the same activity.
        report += FormatUtils.deviceInfoDetailed(activity);
        report += "\n\n";
        report += "• END REPORT • • • • • • • • • •";

        return report;
    }

    protected void saveTrace(String report) {
        try {
            // MODE_PRIVATE replaces any earlier report, so only the latest crash is kept; open or
            // write failures are swallowed and that report is not stored.
            FileOutputStream fos = activity.openFileOutput("postmortem.trace", Context.MODE_PRIVATE);
            fos.write(report.getBytes());
            fos.close();

        }catch (FileNotFoundException nfe) {
        }catch (IOException ioe) {
        }
    }

    /**
     * Loads the last generated stack trace, builds an email
     * and sends the bug report to a support address
     */
    public void sendPendingReport() {
        String report = "";

        try {
            // Each line read gets a newline back, so the text is the stored report plus a trailing
            // newline; a missing file lands in the FileNotFoundException branch and nothing is
            // sent.
            BufferedReader buffReader = new BufferedReader(
                    new InputStreamReader(activity.openFileInput("postmortem.trace")));
            String line = null;
            while ((line = buffReader.readLine()) != null) {
                report += line + "\n";
            }
            buffReader.close();

            // The file is deleted only when a mail app was started, so a report with no handler
            // stays for the next attempt.
            if (sendReportEmail(report)) activity.deleteFile("postmortem.trace");
            return;

        }catch (FileNotFoundException nfe) {
        }catch (IOException ioe) {
        }
    }

    /**
     * Sends the report by email and returns true if the call succeeded.
     * @param report The stack trace report.
     * @return True if there is a way to send a report, null if the app version cannot be read.
     */
    public Boolean sendReportEmail(String report) {

        // A null report sends nothing and still returns true.
        if (report != null) {

            // get app version name
            String appVersion = "0.0.0";
            PackageManager pm = activity.getPackageManager();
            PackageInfo pi;
            try {
                pi = pm.getPackageInfo(activity.getPackageName(), 0);
                appVersion = pi.versionName;

            }catch (PackageManager.NameNotFoundException e) {
                return null;
            }

            String appName = activity.getString(ShareStrings.app_name);

            // The message template's xxxxx placeholder is replaced by the app name.
            String mailDescription = activity.getString(ShareStrings.share_PostMortemReportExceptionHandler_msg).replaceAll("xxxxx", appName);

            String deviceLocale = activity.getResources().getConfiguration().locale.toString();
            // The subject reads like "App v1.2 Problem report (Model • v10 • en_US)", joining app
            // version, device model, Android release and locale.
            String mailTitle = appName + " v" + appVersion +" Problem report (" + android.os.Build.MODEL + " • v" + android.os.Build.VERSION.RELEASE + " • "+ deviceLocale +")";
            String mailText = "\n" + mailDescription +"\n\n"+ report +"\n\n";
            String mailRecipient = "support@mail.example";

            Intent i = new Intent(Intent.ACTION_SEND);

            i.putExtra(Intent.EXTRA_EMAIL, new String[] {mailRecipient});
            i.putExtra(Intent.EXTRA_TEXT, mailText);
            i.putExtra(Intent.EXTRA_SUBJECT, mailTitle);
            i.setType("message/rfc822");

            // checks if there is a app which may handle the email intent
            boolean canSend = activity.getPackageManager().queryIntentActivities(i, 0).size() > 0;
            if (canSend) {
                activity.startActivity(i);
                return true;
            }else return false;
        }
        return true;
    }

    @Override
    public void run() {
        // Reached through runOnUiThread from uncaughtException, so the send starts on the UI
        // thread.
        sendPendingReport();
    }
}
