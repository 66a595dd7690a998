/*
 * Formats timestamps as dates, day names and times from index-selected pattern tables, and
 * rebuilds a timestamp with chosen fields replaced. The arrays are parallel: entry i of
 * dateExamples shows how dateFormats[i] renders, and the month-year, short and day-month tables
 * use the same separator at each index. An index into these tables selects the layout in
 * formatDate and formatDateShort, a 0 or 1 position matching timeFormats selects 12- or 24-hour
 * output in formatTime, and formatDateTime combines the parts. All formatting uses the default
 * locale and time zone through Calendar and SimpleDateFormat.
 */
package com.britenex.share.utils;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtils2 {
	public static final String[] dateExamples = {"31.12.2010", "31-12-2010", "31/12/2010", "12.31.2010", "12-31-2010", "12/31/2010", "2010.12.31", "2010-12-31", "2010/12/31"};
	public static final String[] digits = {"0", "1", "2", "3", "4", "5", "6", "7", "8"};
	public static final String[] timeFormats = {"12:59 AM/PM", "23:59"};
	public static final String[] booleanValues = {"0", "1"};
	public static final String[] distanceFormats = {"Miles", "Kilometers"};

	public static final String[] dateFormats = {"dd.MM.yyyy", "dd-MM-yyyy", "dd/MM/yyyy", "MM.dd.yyyy", "MM-dd-yyyy", "MM/dd/yyyy", "yyyy.MM.dd", "yyyy-MM-dd", "yyyy/MM/dd"};
	public static final String[] monthYearFormats = {"MM.yyyy", "MM-yyyy", "MM/yyyy", "MM.yyyy", "MM-yyyy", "MM/yyyy", "yyyy.MM", "yyyy-MM", "yyyy/MM"};
	public static final String[] shortDateFormats = {"dd.MM.yy", "dd-MM-yy", "dd/MM/yy", "MM.dd.yy", "MM-dd-yy", "MM/dd/yy", "yy.MM.dd", "yy-MM-dd", "yy/MM/dd"};
	public static final String[] shortDateFormatsNoPad = {"d.M.yy", "d-M-yy", "d/M/yy", "M.d.yy", "M-d-yy", "M/d/yy", "yy.M.d", "yy-M-d", "yy/M/d"};
	public static final String[] dayMonthFormats = {"dd.MM", "dd-MM", "dd/MM", "MM.dd", "MM-dd", "MM/dd", "MM.dd", "MM-dd", "MM/dd"};
	public static final String[] dayMonthFormatsNoPad = {"d.M", "d-M", "d/M", "M.d", "M-d", "M/d", "M.d", "M-d", "M/d"};

	public static String formatAmPm(long millis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);

		// The hour is unpadded and the marker is a single letter: 13:05 gives "1:05p", 00:30 gives
		// "12:30a".
		return DateFormat.format("h:mm", millis) + (c.get(Calendar.AM_PM) == Calendar.AM ? "a" : "p");
	}

	public static String formatTime12(long millis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);

		// Same as formatAmPm but zero-padded: 13:05 gives "01:05p".
		return DateFormat.format("hh:mm", millis) + (c.get(Calendar.AM_PM) == Calendar.AM ? "a" : "p");
	}

	public static String formatTime(int position, long millis, String pattern) {
		String date = "";
		// Only the exact pattern "h:mm" selects the unpadded forms; any other pattern, such as
		// "hh:mm", gets padded ones. A position other than 0 (12-hour) or 1 (24-hour) returns an
		// empty string.
		if (pattern.equals("h:mm")) {
			switch (position) {
				case 0:
					date = formatAmPm(millis);
					break;
				case 1:
					// k counts hours 1 to 24, so midnight prints as 24.
					SimpleDateFormat sdf = new SimpleDateFormat("k:mm");
					date = sdf.format(millis);

					// Rewrites midnight: "24:05" becomes "0" + ":05" = "0:05".
					if (date.startsWith("24:")) date = "0" + date.substring(2);
					break;
			}

		}else {
			switch (position) {
				case 0:
					date = formatTime12(millis);
					break;
				case 1:
					SimpleDateFormat sdf = new SimpleDateFormat("kk:mm");
					date = sdf.format(millis);

					// "24:05" becomes "00:05", keeping the two-digit width.
					if (date.startsWith("24:")) date = "00" + date.substring(2);
					break;
			}
		}

		return date;
	}

	public static String formatDate(int index, long millis) {
		// index must be 0 to 8 or the array access throws; index 7 renders 31 Dec 2010 as
		// "2010-12-31".
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormats[index]);
		return sdf.format(millis);
	}

	public static String formatDayName(Context context, String pattern, long millis) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millis);
		// DAY_OF_WEEK yields 1 for Sunday through 7 for Saturday, the numbering getDayOfWeekString
		// expects.
		int day = cal.get(Calendar.DAY_OF_WEEK);
		// Patterns other than E to EEEEE keep the shortest form; E and EEE both map to the short
		// name.
		int width = DateUtils.LENGTH_SHORTEST;

		if (pattern.equals("E")) width = DateUtils.LENGTH_SHORT;
		else if (pattern.equals("EE")) width = DateUtils.LENGTH_SHORTER;
		else if (pattern.equals("EEE")) width = DateUtils.LENGTH_SHORT;
		else if (pattern.equals("EEEE")) width = DateUtils.LENGTH_LONG;
		else if (pattern.equals("EEEEE")) width = DateUtils.LENGTH_LONG;

		return DateUtils.getDayOfWeekString(day, width);
	}

	public static String formatTime(int position, long millis) {
		// Delegates with "hh:mm", so position 0 gives the zero-padded 12-hour form.
		return formatTime(position, millis, "hh:mm");
	}

	public static String formatDateShort(int index, long millis) {
		// Two-digit-year variant of formatDate, with the same 0 to 8 index.
		SimpleDateFormat sdf = new SimpleDateFormat(shortDateFormats[index]);
		return sdf.format(millis);
	}

	public static String formatDateTime(long millis) {
		// Uses the shared FormatUtils.dateTimeFormat, giving for example "2010-12-31 23:59".
		return FormatUtils.dateTimeFormat.format(millis);
	}

	/** Date, day name and time as the flags ask: e.g. "2010-12-31 Fr, 11:59p". */
	public static String formatDateTime(Context context, long millis, int dateIndex, int timeIndex, String dayPattern,
			String timePattern, boolean withDay, boolean withDate, boolean withTime) {
		StringBuilder sb = new StringBuilder();
		if (withDate) sb.append(formatDate(dateIndex, millis));
		// Separators appear only after something was appended: with the date off, day and time
		// give "Fr, 11:59p".
		if (withDay) sb.append(sb.length() > 0 ? " " : "").append(formatDayName(context, dayPattern, millis));
		if (withTime) sb.append(sb.length() > 0 ? ", " : "").append(formatTime(timeIndex, millis, timePattern));
		return sb.toString();
	}

	/** Sets the given parts of base; -1 keeps that part. */
	public static long setDateTime(long base, int year, int month, int day, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(base);
		// Any negative value, not just -1, leaves that field as it is; seconds and milliseconds
		// always come from base.
		if (year >= 0) c.set(Calendar.YEAR, year);
		// month is zero-based as in Calendar, so 11 is December; Calendar is lenient by default,
		// so day 31 in a 30-day month rolls into the next month.
		if (month >= 0) c.set(Calendar.MONTH, month);
		if (day >= 0) c.set(Calendar.DAY_OF_MONTH, day);
		if (hour >= 0) c.set(Calendar.HOUR_OF_DAY, hour);
		if (minute >= 0) c.set(Calendar.MINUTE, minute);
		return c.getTimeInMillis();
	}
}
