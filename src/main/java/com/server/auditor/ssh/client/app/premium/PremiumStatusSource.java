package com.server.auditor.ssh.client.app.premium;

import androidx.lifecycle.LiveData;

import com.server.auditor.ssh.client.models.UserAccount;

/** The account's plan for the screens that sell premium, loaded on request. */
public interface PremiumStatusSource {
    interface TrialStatusListener {
        void onTrialExpired();
    }

    LiveData<UserAccount> getAccountState();

    void load();
}
