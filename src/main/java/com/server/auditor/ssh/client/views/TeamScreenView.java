/*
 * Extends the team members view with one-shot dialog, navigation and request calls and with setup
 * calls that stay queued, as the annotations mark; TeamMembersViewState implements it by queueing
 * each call under the matching strategy.
 */
package com.server.auditor.ssh.client.views;

import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

public interface TeamScreenView extends TeamMembersView{
    @OneExecution
    void showClientNotFoundDialog();
    @AddToEndSingle
    void initViewsWithoutMembersAndSharedGroups();
    @OneExecution
    void openAccountManagementPage(String billingPlansPortalPageUrl);
    @OneExecution
    void showStayPremiumDialog();
    @OneExecution
    void showCouldNotOpenDialog(String billingPlansPortalPageUrl);
    @OneExecution
    void showAccountScreen();
    @OneExecution
    void sendGetMoreTimeRequest();
    @AddToEndSingle
    void initButtons();
    @OneExecution
    void closeExpiredTeamTrialScreen();
    @AddToEndSingle
    void applyFormattingForTextViews();
}
