package com.britenex.share.utils;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateFormats {
	public static final String[] dateExamples = {"31.12.2010", "31-12-2010", "31/12/2010", "12.31.2010", "12-31-2010", "12/31/2010", "2010.12.31", "2010-12-31", "2010/12/31"};
	public static final String[] digits = {"0", "1", "2", "3", "4", "5", "6", "7", "8"};
	public static final String[] timeExamples = {"12:59 AM/PM", "23:59"};
	public static final String[] booleanValues = {"0", "1"};
	public static final String[] distanceUnits = {"Miles", "Kilometers"};

	public static final String[] dateFormats = {"dd.MM.yyyy", "dd-MM-yyyy", "dd/MM/yyyy", "MM.dd.yyyy", "MM-dd-yyyy", "MM/dd/yyyy", "yyyy.MM.dd", "yyyy-MM-dd", "yyyy/MM/dd"};
	public static final String[] monthYearFormats = {"MM.yyyy", "MM-yyyy", "MM/yyyy", "MM.yyyy", "MM-yyyy", "MM/yyyy", "yyyy.MM", "yyyy-MM", "yyyy/MM"};
	public static final String[] shortDateFormats = {"dd.MM.yy", "dd-MM-yy", "dd/MM/yy", "MM.dd.yy", "MM-dd-yy", "MM/dd/yy", "yy.MM.dd", "yy-MM-dd", "yy/MM/dd"};
	public static final String[] shortDateFormatsNoPad = {"d.M.yy", "d-M-yy", "d/M/yy", "M.d.yy", "M-d-yy", "M/d/yy", "yy.M.d", "yy-M-d", "yy/M/d"};
	public static final String[] dayMonthFormats = {"dd.MM", "dd-MM", "dd/MM", "MM.dd", "MM-dd", "MM/dd", "MM.dd", "MM-dd", "MM/dd"};
	public static final String[] dayMonthFormatsNoPad = {"d.M", "d-M", "d/M", "M.d", "M-d", "M/d", "M.d", "M-d", "M/d"};

	public static String formatAmPm(long millis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);

		return DateFormat.format("h:mm", millis) + (c.get(Calendar.AM_PM) == Calendar.AM ? "a" : "p");
	}

	public static String formatTime12(long millis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);

		return DateFormat.format("hh:mm", millis) + (c.get(Calendar.AM_PM) == Calendar.AM ? "a" : "p");
	}

	public static String formatTimeByPattern(int position, long millis, String pattern) {
		String date = "";
		if (pattern.equals("h:mm")) {
			switch (position) {
				case 0:
					date = formatAmPm(millis);
					break;
				case 1:
					SimpleDateFormat sdf2 = new SimpleDateFormat("k:mm");
					date = sdf2.format(millis);

					if (date.equals("24:00")) date = "0:00";
					break;
			}

		}else {
			switch (position) {
				case 0:
					date = formatTime12(millis);
					break;
				case 1:
					SimpleDateFormat sdf2 = new SimpleDateFormat("kk:mm");
					date = sdf2.format(millis);

					if (date.equals("24:00")) date = "00:00";
					break;
			}
		}

		return date;
	}

	public static String formatDateByIndex(int index, long millis) {
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormats[index]);
		return sdf.format(millis);
	}

	public static String getDayOfWeekLabel(Context context, String pattern, long millis) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millis);
		int day = cal.get(Calendar.DAY_OF_WEEK);
		int width = DateUtils.LENGTH_SHORTEST;

		if (pattern.equals("E")) width = DateUtils.LENGTH_SHORTEST;
		else if (pattern.equals("EE")) width = DateUtils.LENGTH_SHORTER;
		else if (pattern.equals("EEE")) width = DateUtils.LENGTH_SHORT;
		else if (pattern.equals("EEEE")) width = DateUtils.LENGTH_MEDIUM;
		else if (pattern.equals("EEEEE")) width = DateUtils.LENGTH_LONG;

		return DateUtils.getDayOfWeekString(day, width);
	}
}
