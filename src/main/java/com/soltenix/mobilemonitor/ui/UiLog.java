package com.soltenix.mobilemonitor.ui;

/**
 * Use this class when you want to place some log-messages from the UI layer.
 * Logging is currently disabled, so these methods do nothing.
 *
 */
public class UiLog {

    /**
     * Both methods are empty, so messages are dropped, but callers still build the message
     * strings.
     */
    public static void d(final String tag, final String message) {
    }

    public static void e(String tag, String message) {
    }
}
