package com.matrixone.apps.domain.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the PLM server's eMatrixDateFormat: dates are stored as "MM/dd/yyyy hh:mm:ss a".
 * The stand-in keeps every date in the server's time zone, so the client's offset changes nothing.
 */
public class eMatrixDateFormat {

	private static final String STORED_FORMAT = "MM/dd/yyyy hh:mm:ss a";

	public static Date getJavaDate(String value) throws ParseException {
		return new SimpleDateFormat(STORED_FORMAT, Locale.US).parse(value);
	}

	/** A date as the user typed it, in the locale's medium style, written in the stored format. */
	public static String getFormattedInputDate(String value, double clientTimeZoneHours, Locale locale)
			throws ParseException {
		Date date = DateFormat.getDateInstance(DateFormat.MEDIUM, locale).parse(value);
		return new SimpleDateFormat(STORED_FORMAT, Locale.US).format(date);
	}
}
