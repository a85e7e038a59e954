package com.soltenix.mobilemonitor.tasks;

/**
 * Adds no state of its own. It only mirrors the four TaskException constructor forms.
 */
public class UnsupportedTaskException extends TaskException {

	private static final long serialVersionUID = 1L;


	public UnsupportedTaskException() {
		super();
	}

	public UnsupportedTaskException(final String detailMessage) {
		super(detailMessage);
	}

	public UnsupportedTaskException(final String detailMessage, final Throwable throwable) {
		super(detailMessage, throwable);
	}

	public UnsupportedTaskException(final Throwable throwable) {
		super(throwable);
	}
}
