package com.server.auditor.ssh.client.synchronization;

/** Posted on the event bus when the store has given back a subscription the account owns. */
public final class SubscriptionRestoredEvent {
    public final String sku;

    public SubscriptionRestoredEvent(String sku) {
        this.sku = sku;
    }
}
