/*
 * Unchecked exception type for the inject package; its four constructors only pass a message and a
 * cause through to RuntimeException.
 */
package com.preference.driver.git.inject;

public class InjectException extends RuntimeException {
	private static final long serialVersionUID = 6764570896457507348L;

	public InjectException() {
		super();
	}

	public InjectException(String msg, Throwable throwable) {
		super(msg, throwable);
	}

	public InjectException(String msg) {
		super(msg);
	}

	public InjectException(Throwable throwable) {
		super(throwable);
	}
}
