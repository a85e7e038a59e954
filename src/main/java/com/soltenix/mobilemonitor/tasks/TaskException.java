package com.soltenix.mobilemonitor.tasks;

/**
 * Failure of a task run; the task keeps it until its next run.
 */
public class TaskException extends Exception {

    private static final long serialVersionUID = 1L;

    public TaskException() {
        super();
    }

    public TaskException(final String detailMessage) {
        super(detailMessage);
    }

    public TaskException(final String detailMessage, final Throwable throwable) {
        super(detailMessage, throwable);
    }

    public TaskException(final Throwable throwable) {
        super(throwable);
    }

    /**
     * Whether the stack trace belongs in the error event of the failed task: only for failures
     * the task did not expect, i.e. ones that wrap another exception.
     */
    public boolean printStackTraceForLog() {
        return getCause() != null;
    }
}
