/*
 * Exposes the tracker's flush as a Kotlin suspend-style method, so coroutine code can call it like
 * any other suspend function.
 */
package com.server.auditor.ssh.client.support;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class AnalyticsFlusher {

    private final com.server.auditor.ssh.client.utils.analytics.AnalyticsTracker avoAnalytics;

    public AnalyticsFlusher(com.server.auditor.ssh.client.utils.analytics.AnalyticsTracker avoAnalytics) {
        this.avoAnalytics = avoAnalytics;
    }

    /**
     * flush runs synchronously and Unit.INSTANCE is returned directly, so the caller never
     * suspends and the continuation is not used.
     */
    public final Object flush(Continuation<? super Unit> continuation) {
        avoAnalytics.flush();
        return Unit.INSTANCE;
    }
}
