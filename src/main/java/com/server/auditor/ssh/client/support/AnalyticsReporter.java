/*
 * Forwards events to the AnalyticsTracker, one tracker call per method. One of the methods also
 * passes a comment string along with an int value.
 */
package com.server.auditor.ssh.client.support;

public final class AnalyticsReporter {

    private final com.server.auditor.ssh.client.utils.analytics.AnalyticsTracker avoAnalytics;

    public AnalyticsReporter(com.server.auditor.ssh.client.utils.analytics.AnalyticsTracker avoAnalytics) {
        this.avoAnalytics = avoAnalytics;
    }

    /**
     * Both arguments are passed through unchanged, and a null comment is not checked here.
     */
    public final void sendEventWithComment(int value, String comment) {
        avoAnalytics.trackEventWithComment(value, comment);
    }

    /**
     * This method calls the tracker's trackEventWithCode, not trackEventWithValue.
     */
    public final void sendEventWithValue(int value) {
        avoAnalytics.trackEventWithCode(value);
    }

    public final void sendEventWithLevel(int level) {
        avoAnalytics.trackEventWithLevel(level);
    }

    /**
     * Calls trackSecondEvent, the same tracker method that AnalyticsEventSender.sendSecondEvent
     * calls.
     */
    public final void sendLastEvent() {
        avoAnalytics.trackSecondEvent();
    }
}
