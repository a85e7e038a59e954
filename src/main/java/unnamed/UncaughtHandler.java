package unnamed;

import android.util.Log;

/**
 * Logs an exception that ended a thread, then hands it to the handler that was in place before.
 */
public class UncaughtHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(final Thread thread, final Throwable throwable) {
        Log.e("MWSDK::Uncaught", "Uncaught exception in thread " + thread.getName(), throwable);
        if (previous != null && previous != this) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
