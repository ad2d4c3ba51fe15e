package com.matrixone.apps.domain.util;

import java.util.Locale;
import java.util.ResourceBundle;

/** Stand-in for the PLM server's i18nNow: texts from a bundle's properties file on the classpath. */
public class i18nNow {

	public static String getI18nString(String key, String bundle, String language) {
		return ResourceBundle.getBundle(bundle, Locale.forLanguageTag(language.replace('_', '-'))).getString(key);
	}

	public String GetString(String bundle, String language, String key) {
		return getI18nString(key, bundle, language);
	}
}
