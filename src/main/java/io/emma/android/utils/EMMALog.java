package io.emma.android.utils;

import android.util.Log;

/**
 * Log levels for all EMMA logs.
 * Should call setLevel() method before using or EMMA will log nothing.
 *
 */
public class EMMALog {

    /** Level used to disable logging */
    public static final int NONE = 0;

    /** Log level for Verbose-level logs */
    public static final int VERBOSE = android.util.Log.VERBOSE;

    /** Debug-level logs */
    public static final int DEBUG = android.util.Log.DEBUG;

    /** Info-level logs */
    public static final int INFO = android.util.Log.INFO;

    /** Warning-level logs */
    public static final int WARN = android.util.Log.WARN;

    /** Error-level logs */
    public static final int ERROR = android.util.Log.ERROR;

    /** Assert-level logs */
    public static final int ASSERT = android.util.Log.ASSERT;

    /** Tag placed before all logs by EMMA app */
    private static final String TAG = "EMMA";

    /** Minimum logging level. EMMALog.NONE indicates nothing should be logged */
    private static int minLevel = NONE;

    /**
     * Levels are the android.util.Log values, and NONE (0) turns all logging off.
     */
    public static void setLevel(int level) {
        minLevel = level;
    }

    public static int getLevel() {
        return minLevel;
    }

    /**
     * @return True if the log level is higher or equal to the minimum to print, otherwise, false
     */
    private static boolean isAllowedLog(int level) {
        // A message passes when its level is at least minLevel. With minLevel WARN (5), WARN,
        // ERROR and ASSERT print while DEBUG (3) does not.
        return minLevel != NONE && minLevel <= level;
    }

    /**
     * General logger that prints to logcat.
     *
     * @param level Android log level
     * @param tag   The Android logcat tag, see {@link #TAG}
     * @param msg   The log message, or null for none
     * @param tr    The log throwable, or null for none
     */
    private static void log(int level, String tag, String msg, Throwable tr) {
        // A null message is dropped even when its level is allowed.
        if (msg != null && isAllowedLog(level)) {
            if (tr == null) {
                Log.println(level, tag, msg);
            } else {
                // The stack trace goes on a new line within the same log entry.
                Log.println(level, tag, msg + "\n" + Log.getStackTraceString(tr));
            }
        }
    }

    public static void v(String msg, Throwable tr) {
        log(VERBOSE, TAG, msg, tr);
    }

    public static void v(String msg) {
        v(msg, null);
    }

    public static void d(String msg, Throwable tr) {
        log(DEBUG, TAG, msg, tr);
    }

    public static void d(String msg) {
        d(msg, null);
    }

    public static void i(String msg, Throwable tr) {
        log(INFO, TAG, msg, tr);
    }

    public static void i(String msg) {
        i(msg, null);
    }

    public static void w(String msg, Throwable tr) {
        log(WARN, TAG, msg, tr);
    }

    public static void w(String msg) {
        w(msg, null);
    }

    public static void e(String msg, Throwable tr) {
        log(ERROR, TAG, msg, tr);
    }

    public static void e(Throwable tr) {
        // The stack trace itself becomes the message at error level.
        log(ERROR, TAG, Log.getStackTraceString(tr), null);
    }

    public static void e(String msg) {
        e(msg, null);
    }
}
