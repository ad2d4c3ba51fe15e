package com.matrixone.apps.domain.util;

import matrix.db.Context;

/**
 * Stand-in for the PLM server's ContextUtil: transactions on the Context's in-memory store; an
 * abort puts the store back as it was at the start.
 */
public class ContextUtil {

	/**
	 * This stub ignores the update flag; the server opens a read-only transaction when it is
	 * false.
	 */
	public static void startTransaction(Context context, boolean update) {
		context.start(update);
	}

	public static void commitTransaction(Context context) {
		context.commit();
	}

	public static void abortTransaction(Context context) {
		context.abort();
	}
}
