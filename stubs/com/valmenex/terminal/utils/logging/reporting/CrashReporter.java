package com.valmenex.terminal.utils.logging.reporting;

import timber.log.Timber;

/** Stand-in for the crash-reporting service: a reported error goes to the log. */
public final class CrashReporter {
    private CrashReporter() {
    }

    public static void report(Throwable throwable) {
        Timber.e(throwable);
    }

    /** A state the app should not reach, reported by its message. */
    public static void report(String message) {
        Timber.e(message);
    }

    /** An error that the app handled, reported by its message. */
    public static void logHandledException(String message) {
        Timber.w(message);
    }
}
