package com.matrixone.apps.domain.util;

/** Stand-in for the PLM server's DebugUtil: prints debug lines to standard output while debug is on. */
public class DebugUtil {

	private static boolean debug;

	public static void setDebug(boolean on) {
		debug = on;
	}

	public static void debug(String message) {
		if (debug) {
			System.out.println(message);
		}
	}
}
