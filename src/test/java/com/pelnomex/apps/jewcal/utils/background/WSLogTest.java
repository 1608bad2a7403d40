/*
 * Checks that WSLog forwards to whichever logger setLogger installs. With the default EmptyLogger
 * nothing is kept. A recording logger receives formatted info, warning and error messages and
 * answers getLastLogs. The logger is reset in finally because it is shared static state.
 */
package com.pelnomex.apps.jewcal.utils.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class WSLogTest {

    @Test
    public void passesMessagesToTheGivenLoggerAfterTheEmptyDefault() {
        // The default EmptyLogger keeps nothing.
        WSLog.i("tag", "dropped");
        // EmptyLogger answers getLastLogs with null.
        assertNull(WSLog.getLastLogs(1));

        List<String> logged = new ArrayList<>();
        Exception failure = new Exception("broken");
        Object host = "host";
        WSLog.setLogger(new EmptyLogger() {
            @Override
            public void i(String tag, String message) {
                logged.add(tag + ": " + message);
            }

            @Override
            public void w(Object host, String message) {
                logged.add(host + ": " + message);
            }

            @Override
            public void e(Object host, Throwable throwable, String message) {
                logged.add(host + ": " + message + " " + (throwable == failure));
            }

            @Override
            public List<String> getLastLogs(int count) {
                return logged.subList(logged.size() - count, logged.size());
            }
        });
        try {
            // With no arguments the message is passed as is, so its % is not read as a format
            // code.
            WSLog.i("tag", "100% plain");
            // With arguments, "%d of %s" with 3 and "items" becomes "3 of items"; the int 42
            // serves as host.
            WSLog.w(42, "%d of %s", 3, "items");
            // Without a message, the throwable's own message "broken" is logged.
            WSLog.e(host, failure);
            WSLog.e(host, failure, "code %d", 7);

            assertEquals(4, logged.size());
            assertEquals("tag: 100% plain", logged.get(0));
            assertEquals("42: 3 of items", logged.get(1));
            // true shows the very same throwable object reached the logger.
            assertEquals("host: broken true", logged.get(2));
            assertEquals("host: code 7 true", logged.get(3));
            // getLastLogs is answered by the installed logger: the newest single entry.
            assertEquals(logged.subList(3, 4), WSLog.getLastLogs(1));
        } finally {
            WSLog.setLogger(new EmptyLogger());
        }
    }
}
