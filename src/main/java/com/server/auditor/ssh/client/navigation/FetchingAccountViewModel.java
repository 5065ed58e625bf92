/*
 * The presenter for the account-fetching screen, held as a ViewModel. create stores the view and
 * subscribes it to the app-wide bulk-account status. onBulkAccountResultChanged then maps each
 * status string to one view action. retry restarts the profile and bulk sync, whose new statuses
 * come through the same LiveData.
 */
package com.server.auditor.ssh.client.navigation;

import androidx.lifecycle.ViewModel;

import com.server.auditor.ssh.client.app.App;
import com.server.auditor.ssh.client.app.AppHolder;

public final class FetchingAccountViewModel extends ViewModel implements FetchingAccountContract {
    /**
     * Set in create. Every callback that uses it needs create to have run first.
     */
    private MainView mainView;

    private final void checkExpiredScreenType() {
        CharSequence expiredScreenType = App.getInstance().getPreferences().getString("expired_screen_type", "");
        // A missing or empty stored expired-screen type counts as a plain success. Any other value
        // finishes as canceled.
        if (expiredScreenType == null || expiredScreenType.length() == 0) {
            mainView.finishSuccess();
        } else {
            mainView.finishCanceled();
        }
    }

    @Override
    public void create(MainView view) {
        this.mainView = view;
        androidx.lifecycle.LiveData<String> bulkAccountResult = App.getInstance().getBulkAccountResult();
        view.observeBulkAccountResult(bulkAccountResult);
    }

    @Override
    public void onBulkAccountResultChanged(String status) {
        switch (status) {
            case "success":
                checkExpiredScreenType();
                break;
            case "offline":
                mainView.showOffline();
                break;
            case "failed":
                mainView.showFailure();
                break;
            // An empty status and "processing" both show progress. Any unlisted string leaves the
            // current screen unchanged.
            case "":
                mainView.showProgress();
                break;
            case "processing":
                mainView.showProgress();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackStack() {
    }

    public void onOfflineViewCreated(OfflineView offlineView) {
        // The offline and oops views call back here once they are created, so the presenter
        // decides when their retry buttons get wired.
        offlineView.bindRetryButton();
    }

    public void onOopsViewCreated(OopsView oopsView) {
        oopsView.setupRetryButton();
    }

    @Override
    public void retry() {
        AppHolder.getInstance().getSyncServiceHelper().startProfileAndBulkSync();
    }
}
