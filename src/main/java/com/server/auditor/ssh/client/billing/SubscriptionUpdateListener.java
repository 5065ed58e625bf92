package com.server.auditor.ssh.client.billing;

import com.server.auditor.ssh.client.synchronization.SubscriptionRestoredEvent;

/** Registered with {@link BillingManager#register}: told when a subscription was restored. */
public interface SubscriptionUpdateListener {
    void onSubscriptionUpdated(SubscriptionRestoredEvent event);
}
