/*
 * Wraps android.util.Log behind short level-named helpers that all pass through one private
 * println gate. Error messages with text always reach logcat, while other levels print only when
 * the INTERNAL_LOGGING setting is on. Overloads taking a Throwable append its stack trace as
 * rendered by getStackTraceString. e(ServiceTask) turns a failed task into an ERROR ServiceEvent
 * for the current user. It attaches a quoted description of the task's exception to the event and
 * also logs that text at error level under the task's class name.
 */
package com.soltenix.mobilemonitor.common;

import android.util.Log;

import com.soltenix.mobilemonitor.events.ServiceEvent;
import com.soltenix.mobilemonitor.events.TraceEvent;
import com.soltenix.mobilemonitor.tasks.ServiceTask;
import com.soltenix.mobilemonitor.tasks.TaskException;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LeoLog {
    /**
     * These constants equal the android.util.Log priorities, so println can hand them straight to
     * Log.println.
     */
    public final static int VERBOSE = Log.VERBOSE;
    public final static int DEBUG = Log.DEBUG;
    public final static int INFO = Log.INFO;
    public final static int WARN = Log.WARN;
    public final static int ERROR = Log.ERROR;
    public final static int ASSERT = Log.ASSERT;
    public final static String QUOTE = "'";

    /**
     * This class holds the internal log and error handling.
     */
    private LeoLog() {
    }

    /**
     * Creates proper error event for failed tasks.
     *
     * @param serviceTask the failed task.
     * @return a proper event.
     */
    public static TraceEvent e(final ServiceTask serviceTask) {
        // The event is built before the exception is inspected, so both branches fill and return
        // the same object.
        final TraceEvent traceEvent = new ServiceEvent(ServiceEvent.ServiceEventType.ERROR, CommonUtils.getCurrentUser().getId());
        final String taskName = serviceTask.getClass().getName();
        final TaskException te = serviceTask.getTaskException();
        if (te != null) {
            StringBuilder extraData = new StringBuilder();
            // For example, a task class a.b.SyncTask failing with an exception NetEx whose message
            // is "timeout" gives the text 'a.b.SyncTask' failed with exception 'NetEx', then
            // Message 'timeout', each line ending in CRLF.
            extraData.append(QUOTE + taskName + QUOTE);
            extraData.append(" failed with exception ");
            extraData.append(QUOTE + te.getClass().getSimpleName() + QUOTE);
            extraData.append("\r\n");
            if (te.getMessage() != null) {
                extraData.append("Message ");
                extraData.append(QUOTE + te.getMessage() + QUOTE);
                extraData.append("\r\n");
            }
            // Causes are followed only two levels deep, and the subcause is looked at only when
            // the first cause has a message.
            if (te.getCause() != null && te.getCause().getMessage() != null) {
                extraData.append("Cause ");
                extraData.append(QUOTE + te.getCause().getMessage() + QUOTE);
                extraData.append("\r\n");
                if (te.getCause().getCause() != null && te.getCause().getCause().getMessage() != null) {
                    extraData.append("Subcause ");
                    extraData.append(QUOTE + te.getCause().getCause().getMessage() + QUOTE);
                    extraData.append("\r\n");
                }
            }
            // Frames are written only when the exception itself asks for it through
            // printStackTraceForLog, one frame per CRLF-terminated line.
            if (te.printStackTraceForLog() && te.getStackTrace() != null && te.getStackTrace().length > 0) {
                extraData.append("Stacktrace ");
                extraData.append("\r\n");
                for (int i = 0; i < te.getStackTrace().length; i++) {
                    extraData.append(te.getStackTrace()[i]);
                    extraData.append("\r\n");
                }
            }
            traceEvent.setExtraData(extraData.toString());
            // The same text goes both into the event and to logcat.
            e(taskName, extraData.toString());

        } else {
            // Without a TaskException the event is still returned, carrying only the task class
            // name.
            traceEvent.setExtraData("Unknown exception in class '" + taskName + "'");
            e(taskName, "Unknown exception.");
        }
        return traceEvent;
    }

    public static int v(final String tag, final String msg) {
        return println(VERBOSE, tag, msg);
    }

    public static int v(final String tag, final String msg, final Throwable tr) {
        // Message and trace are joined by a newline; a null Throwable adds just that newline,
        // since getStackTraceString returns "" for null.
        return println(VERBOSE, tag, msg + '\n'
                + getStackTraceString(tr));
    }

    public static int d(final String tag, final String msg) {
        return println(DEBUG, tag, msg);
    }

    public static int d(final String tag, final String msg, final Throwable tr) {
        return println(DEBUG, tag, msg + '\n'
                + getStackTraceString(tr));
    }

    public static int i(final String tag, final String msg) {
        return println(INFO, tag, msg);
    }

    public static int i(final String tag, final String msg, final Throwable tr) {
        return println(INFO, tag, msg + '\n'
                + getStackTraceString(tr));
    }

    public static int w(final String tag, final String msg) {
        return println(WARN, tag, msg);
    }

    public static int w(final String tag, final String msg, final Throwable tr) {
        return println(WARN, tag, msg + '\n'
                + getStackTraceString(tr));
    }

    /**
     * Only the stack trace is logged here, with no message text.
     */
    public static int w(final String tag, final Throwable tr) {
        return println(WARN, tag, getStackTraceString(tr));
    }

    public static int e(final String tag, final String msg) {
        return println(ERROR, tag, msg);
    }

    public static int e(final String tag, final String msg, final Throwable tr) {
        return println(ERROR, tag, msg + '\n'
                + getStackTraceString(tr));
    }

    public static boolean isLoggable(final String tag, final int level) {
        return Log.isLoggable(tag, level);
    }

    public static String getStackTraceString(final Throwable tr) {
        if (tr == null) {
            return "";
        }
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        return sw.toString();
    }

    private static int println(final int priority, final String tag, final String msg) {
        // ERROR is tested first, so error output never depends on the Configuration setting. Null
        // or empty messages fall through to the final branch at every level.
        if (priority == ERROR && msg != null && msg.length() > 0) {
            // Error messages are printed even if INTERNALLOGGING is off.
            return Log.println(priority, tag, msg);
        } else if (Configuration.getBooleanSetting(CommonValues.INTERNAL_LOGGING) && msg != null && msg.length() > 0) {
            // Normal debug messages should be printed only if INTERNALLOGGING is on
            return Log.println(priority, tag, msg);
        } else {
            // Zero means nothing was written; Log.println otherwise returns the number of bytes
            // written.
            return 0;
        }
    }
}
