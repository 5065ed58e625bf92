/*
 * Forwards five events to the AnalyticsTracker it is given. Each method makes one tracker call,
 * and the three int-taking methods pass their argument through unchanged.
 */
package com.server.auditor.ssh.client.support;

public final class AnalyticsEventSender {

    private final com.server.auditor.ssh.client.utils.analytics.AnalyticsTracker avoAnalytics;

    public AnalyticsEventSender(com.server.auditor.ssh.client.utils.analytics.AnalyticsTracker avoAnalytics) {
        this.avoAnalytics = avoAnalytics;
    }

    public final void sendFirstEvent() {
        avoAnalytics.trackFirstEvent();
    }

    public final void sendSecondEvent() {
        avoAnalytics.trackSecondEvent();
    }

    /**
     * The code is forwarded as given, with no range check, so any int, including negatives and
     * zero, reaches the tracker.
     */
    public final void sendEventWithCode(int code) {
        avoAnalytics.trackEventWithCode(code);
    }

    public final void sendEventWithValue(int value) {
        avoAnalytics.trackEventWithValue(value);
    }

    public final void sendEventWithLevel(int level) {
        avoAnalytics.trackEventWithLevel(level);
    }
}
