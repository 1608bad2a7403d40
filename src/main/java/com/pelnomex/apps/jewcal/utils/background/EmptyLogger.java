/*
 * WSLogger whose every method does nothing, dropping each message and report; WSLog uses it from
 * the start until setLogger installs another logger.
 */
package com.pelnomex.apps.jewcal.utils.background;

import java.util.List;

public class EmptyLogger implements WSLog.WSLogger {

    @Override
    public void v(Object host, String message) {

    }

    @Override
    public void v(String tag, String message) {

    }

    @Override
    public void d(Object host, String message) {

    }

    @Override
    public void d(String tag, String message) {

    }

    @Override
    public void i(Object host, String message) {

    }

    @Override
    public void i(String tag, String message) {

    }

    @Override
    public void w(Object host, String message) {

    }

    @Override
    public void w(String tag, String message) {

    }

    @Override
    public void e(Object host, String message) {

    }

    @Override
    public void e(Object host, Throwable tr, String message) {

    }

    @Override
    public void e(String tag, String message) {

    }

    @Override
    public void e(String tag, Throwable tr, String message) {

    }

    @Override
    public void report(Exception e) {

    }

    @Override
    public List<String> getLastLogs(int count) {
        // Returns null rather than a list, so WSLog.getLastLogs yields null while this logger is
        // active and callers must check for it.
        return null;
    }
}
