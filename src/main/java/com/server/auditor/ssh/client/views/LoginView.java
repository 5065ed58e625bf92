package com.server.auditor.ssh.client.views;

import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

public interface LoginView extends NavigableView {
    @OneExecution
    void showPasswordFieldError(String message);

    @OneExecution
    void showInvalidPasswordError();

    @OneExecution
    void updateEmailField(String email);

    /**
     * Unlike the other calls here, this is replayed to each newly attached view, like initView
     * from NavigableView. The matching command in LoginViewState must use the same strategy.
     */
    @AddToEndSingle
    void prepareViewForSSO();

    @OneExecution
    void showUserScheduledToDeleteDialog(String email);

    @OneExecution
    void showNetworkError();

    @OneExecution
    void showUnexpectedError();

    @OneExecution
    void showProgressDialog();

    @OneExecution
    void hideProgressDialog();

    @OneExecution
    void showRequireTwoFactorVerificationScreen(String email, String password);

    @OneExecution
    void finishFlow();

    @OneExecution
    void showLoginIsBlocked(Integer waitTimeInSeconds);

    @OneExecution
    void showInvalidPassphraseError();

    @OneExecution
    void finishFlowWithSuccess();

    @OneExecution
    void makeLogout();
}
