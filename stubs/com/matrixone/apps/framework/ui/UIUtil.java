package com.matrixone.apps.framework.ui;

/** Stand-in for the PLM server's UIUtil: the string checks the programs use. */
public class UIUtil {

	public static boolean isNotNullAndNotEmpty(String value) {
		return value != null && !value.isEmpty();
	}

	public static boolean isNullOrEmpty(String value) {
		return !isNotNullAndNotEmpty(value);
	}
}
