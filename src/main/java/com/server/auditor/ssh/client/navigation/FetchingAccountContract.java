/*
 * Contract for the account-fetching flow: a presenter bound to a MainView through create reacts to
 * bulk-account status strings, retry and back-stack events, and switches the main view between
 * progress, offline, failure and finish states.
 */
package com.server.auditor.ssh.client.navigation;

import androidx.lifecycle.LiveData;

public interface FetchingAccountContract {

    public interface MainView {
        void finishCanceled();

        void observeBulkAccountResult(LiveData<String> liveData);

        void showOffline();

        void finishSuccess();

        void showFailure();

        void showProgress();
    }

    public interface OfflineView {
        void bindRetryButton();
    }

    public interface OopsView {
        void setupRetryButton();
    }

    void create(MainView mainView);

    void onBackStack();

    void onBulkAccountResultChanged(String status);

    void retry();
}
