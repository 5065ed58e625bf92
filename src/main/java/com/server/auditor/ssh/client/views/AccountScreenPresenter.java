/*
 * Declares what a presenter for the account screen offers: a setup call that takes SessionActions,
 * a LiveData of the UserAccount for observers to watch, and one entry point for each user action
 * or background event, such as buying, syncing, reloading, importing and logging out. The
 * interface itself fixes no order of calls.
 */
package com.server.auditor.ssh.client.views;

import android.os.Bundle;

import androidx.lifecycle.LiveData;

import com.server.auditor.ssh.client.models.UserAccount;

public interface AccountScreenPresenter {
    void create(SessionActions actions);

    LiveData<UserAccount> getUserAccountData();

    void onUpdateViews();

    void onChange2faState();

    void refreshUserAccountData();

    void onVerifyEmailButtonClicked();

    void onChangeUserButtonClicked();

    void onYearlyBuyButtonClicked();

    void onMonthlyBuyButtonClicked();

    void onRestoreSubscriptionsButtonClicked();

    void onChangePasswordButtonClicked();

    void onSyncButtonClicked();

    /**
     * Takes a numeric result code and its Bundle of extras; which codes exist and what the Bundle
     * holds is up to the implementation.
     */
    void onServiceCallback(int resultCode, Bundle resultData);

    void onSyncKeysAndIdentitiesEnabled();

    void onReloadDataButtonClicked();

    void onLogoutButtonClicked();

    void onReloadProcessRun(boolean isReloading);

    void onIsSyncStateInit();

    void updateSyncStatusForTitle(boolean isSyncing);

    void accountLinkTitlePressed();

    void manageLinkTitlePressed();

    void managePlanButtonPressed();

    void regainAccessButtonPressed();

    void initSyncServiceHelper();

    void onImportAWSButtonClicked();

    void onImportDigitalOceanButtonClicked();

    void onBuyButtonVisibilityRequest();

    void onThemeColorsRequested();
}
