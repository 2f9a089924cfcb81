/*
 * Date helpers built on SimpleDateFormat and Calendar in the default locale and time zone,
 * creating a new formatter for each call.
 */
package com.quavenor.lockscreen.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, because Sunday is 1 and Saturday is 7.
	 */
	private static final String[] WEEK_DAY_NAMES = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	public static String getString(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	public static String getDateString(long time, String pattern) {
		return getString(new Date(time), pattern);
	}

	public static Date addDay(Date date, int days) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar carries over the ends of months and years, so the last day of a month plus one
		// day gives the first of the next month.
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTime();
	}

	public static String getWeekDayName(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return WEEK_DAY_NAMES[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * Returns null when the text does not follow the pattern.
	 */
	public static Date getDateObj(String text, String pattern) {
		try {
			// parse throws ParseException when the start of the text does not match the pattern.
			// That exception is caught below.
			return new SimpleDateFormat(pattern).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}
}
