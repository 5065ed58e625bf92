/*
 * Declares the commands a presenter sends for the expired-account flow; all four are
 * @OneExecution, so a view receives each call once rather than on every reattach.
 */
package com.server.auditor.ssh.client.views;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.OneExecution;

public interface ExpiredScreenView extends MvpView {
    @OneExecution
    void showFetchingAccountScreen();

    @OneExecution
    void finishScreen();

    @OneExecution
    void navigateToTeamTrialExpiredScreen(boolean finishPrevious);

    @OneExecution
    void navigateToPremiumExpiredScreen(boolean finishPrevious);
}
