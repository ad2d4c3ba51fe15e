package com.matrixone.apps.domain.util;

import java.util.Locale;

import matrix.db.Context;

/** Stand-in for the PLM server's MessageUtil: the Locale of the session's language. */
public class MessageUtil {

	public static Locale getLocale(Context context) {
		return Locale.forLanguageTag(context.getSession().getLanguage());
	}
}
