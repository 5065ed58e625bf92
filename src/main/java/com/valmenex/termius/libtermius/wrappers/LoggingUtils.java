/*
 * Turns a connection's log entries into plain text, one message per line.
 */
package com.valmenex.termius.libtermius.wrappers;

import java.util.List;

public final class LoggingUtils {

    public static final class Formatting {
        private Formatting() {
        }

        /** One line per entry, in the order logged. */
        public static String formatEntries(List<ConnectionLogger.Entry> logs) {
            StringBuilder text = new StringBuilder();
            for (ConnectionLogger.Entry entry : logs) {
                // The newline goes between entries, so there is no trailing newline; levels are
                // dropped and an empty list gives an empty string.
                if (text.length() > 0) text.append('\n');
                text.append(entry.message);
            }
            return text.toString();
        }
    }

    private LoggingUtils() {
    }
}
