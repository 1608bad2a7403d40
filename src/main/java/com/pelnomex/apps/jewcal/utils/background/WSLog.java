/*
 * Static logging front end that formats messages and forwards each call to one replaceable
 * WSLogger, which starts as the EmptyLogger that drops everything. Background logs task failures
 * and debug durations through it, so nothing appears until setLogger installs a logger that
 * writes.
 */
package com.pelnomex.apps.jewcal.utils.background;

import java.util.List;

public class WSLog {

    public static final int MAX_LOGS = 500;

    private static WSLogger sLogger = new EmptyLogger();

    /**
     * Sets the logger. EmptyLogger is used by default.
     */
    public static void setLogger(WSLogger logger) {
        sLogger = logger;
    }

    public static void v(Object host, String message, Object... args) {
        sLogger.v(host, format(message, args));
    }

    public static void v(String tag, String message, Object... args) {
        sLogger.v(tag, format(message, args));
    }

    public static void d(Object host, String message, Object... args) {
        sLogger.d(host, format(message, args));
    }

    public static void d(String tag, String message, Object... args) {
        sLogger.d(tag, format(message, args));
    }

    public static void i(Object host, String message, Object... args) {
        sLogger.i(host, format(message, args));
    }

    public static void i(String tag, String message, Object... args) {
        sLogger.i(tag, format(message, args));
    }

    public static void w(Object host, String message, Object... args) {
        sLogger.w(host, format(message, args));
    }

    public static void w(String tag, String message, Object... args) {
        sLogger.w(tag, format(message, args));
    }

    public static void e(Object host, String message, Object... args) {
        sLogger.e(host, format(message, args));
    }

    public static void e(String tag, String message, Object... args) {
        sLogger.e(tag, format(message, args));
    }

    /**
     * Uses the throwable's own message, which may be null, as the text; no formatting is applied.
     */
    public static void e(Object host, Throwable throwable) {
        sLogger.e(host, throwable, throwable.getMessage());
    }

    public static void e(Object host, Throwable throwable, String message, Object... args) {
        sLogger.e(host, throwable, format(message, args));
    }

    public static void e(String tag, Throwable throwable, String message, Object... args) {
        sLogger.e(tag, throwable, format(message, args));
    }

    public static void report(Exception exception) {
        sLogger.report(exception);
    }

    /**
     * Passes through whatever the logger returns; EmptyLogger returns null.
     */
    public static List<String> getLastLogs(int nbLogs) {
        return sLogger.getLastLogs(nbLogs);
    }

    /**
     * With no args the message is returned as is, so a literal % in an unformatted message is
     * harmless; with args it goes through String.format, where a pattern that doesn't match the
     * args throws IllegalFormatException. Example: "%d ms" with 5 gives "5 ms".
     */
    private static String format(String message, Object... args) {
        if (args.length == 0) {
            return message;
        } else {
            return String.format(message, args);
        }
    }

    /**
     * Backend contract: each level takes an object host or a string tag with an already formatted
     * message, while report and getLastLogs are left wholly to the implementation.
     */
    public interface WSLogger {

        void v(Object host, String message);

        void v(String tag, String message);

        void d(Object host, String message);

        void d(String tag, String message);

        void i(Object host, String message);

        void i(String tag, String message);

        void w(Object host, String message);

        void w(String tag, String message);

        void e(Object host, String message);

        void e(Object host, Throwable throwable, String message);

        void e(String tag, String message);

        void e(String tag, Throwable throwable, String message);

        void report(Exception exception);

        List<String> getLastLogs(int nbLogs);

    }

}
