/*
 * Lists plain callbacks for session, purchase, navigation and dialog actions; with no strategy
 * annotations and no view-state class shown for it, callers invoke an implementation directly and
 * nothing is queued or replayed.
 */
package com.server.auditor.ssh.client.views;

public interface SessionActions {
    void refreshData();

    void openPurchaseScreen();

    void openSubscriptions();

    void disableSubmit();

    void enableSubmit();

    void finishActivity();

    void navigateBack();

    /**
     * Takes message before title, the reverse of SubscriptionView's confirmation methods, so
     * argument order must be checked when wiring between them.
     */
    void showConfirmDialog(String message, String title, String buttonText);

    void resetForm();

    void showAccountManagementPage();

    void openPrivacyPolicy();

    void openTerms();

    void updateLogoutButtonState(boolean isActive);

    void openDigitalOceanImport();

    void setRefreshEnabled(boolean refreshEnabled);

    void setLoadingEnabled(boolean loadingEnabled);

    void updateBadge();

    void openContactSupport();

    void scrollToPage(int fromPage, int toPage);

    void clearSession();

    void logout();

    void showErrorMessage(String message);

    void restorePurchases();

    void setVisible(boolean visible);

    void openHelp();

    void showSubscriptionAlreadyPurchasedSnackBar();

    void showEmptyState();

    void showLogoutConfirmationDialog();

    void openSettings();

    void showErrorCode(int errorCode);

    void copyToClipboard(String text);

    void showProgress();

    void hideProgress();

    void dismissDialog();
}
