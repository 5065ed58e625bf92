/*
 * Publishes the current account through LiveData each time load is called, and tells the listener
 * when an ApiKeyAccount's plan has passed its end.
 */
package com.server.auditor.ssh.client.app.premium;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.server.auditor.ssh.client.app.App;
import com.server.auditor.ssh.client.models.ApiKeyAccount;
import com.server.auditor.ssh.client.models.UserAccount;

/** Reads the account's plan from the app's state; a trial that has run out tells the listener. */
public class PremiumStatusSourceImpl implements PremiumStatusSource {
    private final App app;
    private final TrialStatusListener listener;
    private final MutableLiveData<UserAccount> accountState = new MutableLiveData<>();

    public PremiumStatusSourceImpl(App app, TrialStatusListener listener) {
        this.app = app;
        this.listener = listener;
    }

    @Override
    public LiveData<UserAccount> getAccountState() {
        return accountState;
    }

    @Override
    public void load() {
        UserAccount account = UserAccount.current();
        // LiveData.setValue must be called on the main thread, so load must be too.
        accountState.setValue(account);
        // Only negative days count as expired: -1 fires the listener, while 0 does not. The new
        // state is published before the listener runs.
        if (account instanceof ApiKeyAccount && app.getPlanExpiringDays() < 0) {
            listener.onTrialExpired();
        }
    }
}
