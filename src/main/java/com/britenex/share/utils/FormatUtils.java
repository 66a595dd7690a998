/*
 * Shared formatting and device-reporting helpers. Static SimpleDateFormat and DecimalFormat
 * instances fix the layouts used across the package, such as dateTimeFormat for
 * DateUtils2.formatDateTime. The money helpers convert between whole cents and decimal amounts and
 * render amounts with or without decimals by language. deviceInfo, deviceInfoDetailed and
 * deviceInfoBrief build plain-text environment summaries stamped with the current time, and the
 * separator after "Screen" shows what isPlayStoreInstalled found. CrashReporter embeds the
 * detailed summary, and sendDeviceReport attaches deviceInfo to an ACTION_SEND email. The parse
 * helpers turn any unparsable input into zero.
 */
package com.britenex.share.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.app.share.BaseApplication;
import com.app.share.IntentLauncher;
import com.app.share.ShareStrings;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FormatUtils {
    /**
     * These formatters take the default locale and time zone in effect when the class loads.
     */
    public static SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat usDateFormat = new SimpleDateFormat("MM/dd/yyyy");
    public static SimpleDateFormat fileDateFormat = new SimpleDateFormat("yyyy_MM_dd");
    public static SimpleDateFormat shortTimeFormat = new SimpleDateFormat("HH:mm");
    public static SimpleDateFormat timeWithSecondsFormat = new SimpleDateFormat("HH:mm:ss");
    public static SimpleDateFormat fileTimeFormat = new SimpleDateFormat("HH_mm");

    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static SimpleDateFormat fileDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd_HH_mm");
    public static SimpleDateFormat usDateTimeFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
    public static final SimpleDateFormat dayNameFormat = new SimpleDateFormat("EEEE");

    // Decimal formats
    public static final NumberFormat decimal2 = new java.text.DecimalFormat("#0.##", java.text.DecimalFormatSymbols.getInstance(java.util.Locale.US));
    /**
     * Unlike decimal2, which forces US symbols so its decimal point is always '.', these use the
     * default locale's symbols; signedDecimal prints 1.5 as "+1.5" and -2 as "-2".
     */
    public static final NumberFormat signedDecimal = new java.text.DecimalFormat("+#0.##;-#0.##");
    public static final NumberFormat groupedDecimal3 = new java.text.DecimalFormat("#,##0.###");
    public static final NumberFormat decimal3 = new java.text.DecimalFormat("###0.###");
    /**
     * Prices show two to three decimals: in an English locale 1234.5 gives "1,234.50" and 0.1234
     * gives "0.123".
     */
    public static final NumberFormat groupedPrice = new java.text.DecimalFormat("#,##0.00#");
    public static final NumberFormat price = new java.text.DecimalFormat("###0.00#");
    public static final NumberFormat groupedInt = new java.text.DecimalFormat("#,##0");
    public static final NumberFormat groupedMoney = new java.text.DecimalFormat("#,##0.00");

    /**
     * groupedInt rounds half to even, so a Korean or Japanese 1234.5 gives "1,234", while other
     * languages get "1,234.50"; the symbol is always put in front.
     */
    public static String formatAmount(String language, String symbol, double amount) {
        // no decimal places for Korean or Japanese amounts
        if (language.equals("ko") || language.equals("ja"))
            return symbol + groupedInt.format(amount);
        else
            return symbol + groupedMoney.format(amount);
    }

    public static String joinIds(List<Integer> groupIds) {
        StringBuilder sb = new StringBuilder();
        // Null or empty input returns ""; otherwise [3, 7] gives "3,7", and a null element prints
        // as "null".
        if (groupIds == null || groupIds.size() <= 0) return sb.toString();

        int count = groupIds.size();
        for (int i = 0; i < count; i++) {
            if (sb.length() > 0) sb.append(",");
            sb.append("" + groupIds.get(i));
        }

        return sb.toString();
    }

    public static String sanitizeFileName(String fileName) {
        // Space, quotes, wildcards, path separators and the other listed characters become
        // underscores: "a b:c?" gives "a_b_c_".
        char[] invalidChars = new char[] { ' ', '\"', '*', '/', ':', '?', '<', '>', '\\', '|' };

        for (char badChar : invalidChars) {
            fileName = fileName.replace(badChar, '_'); // replace invalid character with underscore
        }

        return fileName;
    }

    public static double centsToAmount(long value) {
        // 1999 cents gives 19.99.
        return value / 100.0;
    }

    public static long amountToCents(double value) {
        // Math.round rounds halves up: 0.125 becomes 12.5 cents, rounded to 13.
        return Math.round(value * 100);
    }

    public static double centsToAmountInt(int value) {
        return value / 100.0;
    }

    public static int amountToCentsInt(double value) {
        // Amounts beyond about 21,474,836.47 exceed int range, and the cast keeps only the low 32
        // bits of the rounded long.
        return (int) Math.round(value * 100);
    }

    public static void sendDeviceReport(Context context, String report) {
        // get app version name
        String appVersion = "0.0.0";
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            // If the package lookup fails the subject keeps "0.0.0", and only a debug-mode log
            // records it.
            appVersion = pi.versionName;

        }catch (PackageManager.NameNotFoundException e) {
            if (BaseApplication.debugMode) Log.e("Util", "NameNotFoundException");
        }

        String deviceLocale = context.getResources().getConfiguration().locale.toString();
        // The subject has the same shape as the crash report subject: app name, version, model,
        // Android release and locale.
        String subject = context.getResources().getString(ShareStrings.app_name) + " v" + appVersion +" Problem report ("+ Build.MODEL + " • v"+ Build.VERSION.RELEASE +" • "+ deviceLocale +")";

        String info = "";
        if (report != null) info += report;
        info += "\n\n\n\n\n\n• device info • \n";
        // The cast requires context to be an Activity, since deviceInfo reads the window manager.
        info += deviceInfo((Activity)context);

        Intent i = new Intent(Intent.ACTION_SEND);
        // Sent as text/plain and handed to IntentLauncher.start with the same activity.
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_EMAIL, new String[] {"support@mail.example"});

        if (subject != null) i.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (info != null) i.putExtra(Intent.EXTRA_TEXT, info);
        IntentLauncher.start((Activity)context, i);

    }

    public static int parseIntOrZero(String value) {
        int num = 0;
        try {
            // Any failure, including null or "12a", leaves 0, so a real "0" and bad input give the
            // same result.
            num = Integer.parseInt(value);
        } catch (Exception e) {
        }
        return num;
    }

    public static double parseDoubleOrZero(String value) {
        double num = 0.0;
        // Same rule for doubles: unparsable or null input yields 0.0.
        try {
            num = Double.parseDouble(value);
        } catch (Exception e) {
        }
        return num;
    }

    public static long parseLongOrZero(String value) {
        long num = 0;
        // Values outside long range also fail to parse and give 0.
        try {
            num = Long.parseLong(value);
        } catch (Exception e) {
        }
        return num;
    }

    public static String deviceInfo(Activity activity) {
        Configuration config = activity.getResources().getConfiguration();
        Display display = activity.getWindowManager().getDefaultDisplay();
        PackageManager packageManager = activity.getPackageManager();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        String splitter = "";
        // The separator after "Screen" records whether the Play Store resolves market links: ':'
        // if it does, ';' if not.
        boolean playStoreInstalled = isPlayStoreInstalled(activity);
        if (playStoreInstalled) splitter = ":"; else splitter = ";";

        StringBuilder sb = new StringBuilder();

        Date d = new Date();
        // A new formatter per call, including the zone name, for example "2010-12-31 23:59:00
        // CET".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss zzz");
        sb.append("Time: " + sdf.format(d) + "\n");

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
            // Drops the package prefix and shows versionCode; if the lookup fails the AppName line
            // is left out.
            String packageName = activity.getPackageName().replaceAll("com.britenex.", "");
            sb.append("AppName: " + packageName + " v" + packageInfo.versionCode + "\n");
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Layout is the screenLayout size bits alone (1 small through 4 extra large); width and
        // height are the default display's in pixels.
        sb.append("Model: " + Build.MODEL + " by " + Build.MANUFACTURER + "\n")
                .append("Android: " + Build.VERSION.RELEASE + ", " + config.locale.toString() + "\n")
                .append("Root path: " + BaseApplication.externalStoragePath + "\n")
                .append("Screen" + splitter + " Layout " + (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) + ", " + display.getWidth() + "x" + display.getHeight() + ", " + metrics.densityDpi + "dpi\n")
                .append("\n");

        return sb.toString();
    }

    /**
     * Same data as deviceInfo but with the locale's display name, such as "English (United
     * States)", instead of its code, no Android release line, and density before screen size.
     */
    public static String deviceInfoDetailed(Activity activity) {
        Configuration config = activity.getResources().getConfiguration();
        Display display = activity.getWindowManager().getDefaultDisplay();
        PackageManager packageManager = activity.getPackageManager();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        String splitter = "";
        boolean playStoreInstalled = isPlayStoreInstalled(activity);
        if (playStoreInstalled) splitter = ":"; else splitter = ";";

        StringBuilder sb = new StringBuilder();

        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss zzz");
        sb.append("Time: " + sdf.format(d) + "\n");

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
            String packageName = activity.getPackageName().replaceAll("com.britenex.", "");
            sb.append("AppName: " + packageName + " v" + packageInfo.versionCode + "\n");
        } catch (PackageManager.NameNotFoundException e) {
        }

        sb.append("Language: " + config.locale.getDisplayName() + "\n")
                .append("Model: " + Build.MODEL + " by " + Build.MANUFACTURER + "\n")
                .append("Root path: " + BaseApplication.externalStoragePath + "\n")
                .append("Screen" + splitter + " Layout " + (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) + ", ")
                .append(metrics.densityDpi + "dpi, ")
                .append(display.getWidth() + "x" + display.getHeight() + "\n")
                .append("\n");

        return sb.toString();
    }

    /**
     * Needs only a Context, so it has no display metrics; version name and build code come from
     * the package info.
     */
    public static String deviceInfoBrief(Context context) {
        Configuration config = context.getResources().getConfiguration();
        PackageManager packageManager = context.getPackageManager();

        String splitter = "";
        boolean playStoreInstalled = isPlayStoreInstalled(context);
        if (playStoreInstalled) splitter = ":"; else splitter = ";";

        StringBuilder sb = new StringBuilder();

        sb.append("Model: " + Build.MODEL + "\n");

        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss zzz");
        sb.append("Time: " + sdf.format(d) + "\n");

        sb.append("Package: " + context.getPackageName());
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            sb.append("Version: " + packageInfo.versionName + " (build " + packageInfo.versionCode + ")\n");
        } catch (PackageManager.NameNotFoundException e) {
        }

        sb.append("Language: " + config.locale.getDisplayName() + "\n")
                .append("Manufacturer: " + Build.MANUFACTURER + "\n")
                .append("Screen" + splitter + " Layout " + (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) + ", ")
                .append("Root path: " + BaseApplication.externalStoragePath + "\n")
                .append("\n");

        return sb.toString();
    }

    public static boolean isPlayStoreInstalled(Context context) {
        // Asks which activities resolve a market details link for a fixed package id; only a
        // resolver whose package starts with com.android.vending counts.
        Intent market = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + "com.britenex.torlerix"));
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(market, 0);

        // No resolvers at all means false.
        if (list == null || list.size() <= 0) return false;

        boolean playFound = false;
        for (int i=0; i < list.size(); i++) {
            ActivityInfo activity = list.get(i).activityInfo;
            if(activity.packageName.startsWith("com.android.vending")) {
                playFound = true;
                break;
            }
        }
        return playFound;
    }

}
