package com.server.auditor.ssh.client.billing;

/** What a screen that sells the subscriptions hears from its {@link BillingManager}. */
public interface BillingListener {
    /** The store's flow ended without a purchase. */
    void onBillingDismissed();

    /** The store's prices are known. */
    void updatePrices();
}
