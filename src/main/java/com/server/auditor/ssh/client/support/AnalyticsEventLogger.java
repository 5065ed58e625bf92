/*
 * Wraps an AnalyticsTracker so callers can record three events without supplying arguments. Each
 * method makes exactly one tracker call.
 */
package com.server.auditor.ssh.client.support;

public final class AnalyticsEventLogger {

    public static final Companion Companion = new Companion();

    private final com.server.auditor.ssh.client.utils.analytics.AnalyticsTracker avoAnalytics;

    public AnalyticsEventLogger(com.server.auditor.ssh.client.utils.analytics.AnalyticsTracker avoAnalytics) {
        this.avoAnalytics = avoAnalytics;
    }

    public final void logPrimaryEvent() {
        // The tracker is always called with the same fixed arguments, so callers of this method
        // cannot change them.
        avoAnalytics.trackPrimaryEvent(3, false);
    }

    public final void logSecondaryEvent() {
        avoAnalytics.trackSecondaryEvent();
    }

    public final void logTertiaryEvent() {
        avoAnalytics.trackTertiaryEvent();
    }

    /**
     * Has no members beyond its private constructor, and its only instance is the static Companion
     * field.
     */
    public static final class Companion {

        private Companion() {

        }
    }
}
