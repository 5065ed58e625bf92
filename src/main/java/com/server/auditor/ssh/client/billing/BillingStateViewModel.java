package com.server.auditor.ssh.client.billing;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** Whether a subscription was bought or restored in this activity. */
public class BillingStateViewModel extends ViewModel {
    private final MutableLiveData<Boolean> subscriptionPurchased = new MutableLiveData<>();

    public MutableLiveData<Boolean> getSubscriptionPurchased() {
        return subscriptionPurchased;
    }
}
