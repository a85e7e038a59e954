package com.cyvinex.mobile.safetynetprocessor.client;

/**
 * Every method has an empty body, so calls discard their arguments and nothing is logged.
 */
public class LogUtil {

    public static void d(String tag, String message) {
    }

    public static void e(String tag, String message) {
    }

    public static void e(String tag, String message, Throwable throwable) {
    }

    public static void i(String tag, String message) {
    }
}
