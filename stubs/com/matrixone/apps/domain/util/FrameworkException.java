package com.matrixone.apps.domain.util;

/** Stand-in for the PLM server's FrameworkException: the error its calls throw. */
public class FrameworkException extends Exception {

	public FrameworkException() {
	}

	public FrameworkException(String message) {
		super(message);
	}
}
