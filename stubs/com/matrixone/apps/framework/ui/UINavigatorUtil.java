package com.matrixone.apps.framework.ui;

import com.matrixone.apps.domain.util.i18nNow;

/** Stand-in for the PLM server's UINavigatorUtil: texts from a bundle, as i18nNow gives them. */
public class UINavigatorUtil {

	public static String getI18nString(String key, String bundle, String language) {
		return i18nNow.getI18nString(key, bundle, language);
	}
}
