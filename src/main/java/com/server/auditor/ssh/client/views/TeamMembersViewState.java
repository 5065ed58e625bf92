/*
 * Records every call a presenter makes on the team screen and forwards it to the views that are
 * currently attached, so a view that attaches later can be brought to the same state by replaying
 * the queue. Each interface method wraps its call in a ViewCommand subclass and hands it to
 * viewCommands.beforeApply, where the command's strategy places it in the replay queue. The method
 * then returns early when no view is attached; otherwise it calls the same method on every
 * attached view and finally calls afterApply. AddToEndSingleStrategy commands stay queued as the
 * latest instance of their class, while OneExecutionStateStrategy commands leave the queue once a
 * view has received them.
 */
package com.server.auditor.ssh.client.views;

import java.util.List;

import com.server.auditor.ssh.client.fragments.hostngroups.GroupItem;
import com.server.auditor.ssh.client.models.teams.TeamMember;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Typed on TeamScreenView, which extends TeamMembersView, so this one view state covers the member
 * and group lists as well as the dialogs, navigation and setup calls TeamScreenView adds; views
 * and viewCommands are inherited from MvpViewState.
 */
public class TeamMembersViewState extends MvpViewState<TeamScreenView> implements TeamScreenView {
    /**
     * Every method below follows this same order: build the command, queue it, stop if there is no
     * view, forward the call, then report it applied. Under OneExecutionStateStrategy the error
     * stays queued while no view is attached, so it is shown once when a view attaches.
     */
    @Override
    public void showNetworkErrorDuringTeamMembersFetching() {
        ShowNetworkErrorDuringMembersFetchingCommand showNetworkErrorDuringMembersFetchingCommand = new ShowNetworkErrorDuringMembersFetchingCommand();
        // The command is queued before the view check so the call is remembered even when no view
        // is attached yet.
        viewCommands.beforeApply(showNetworkErrorDuringMembersFetchingCommand);

        // Returning here skips afterApply, which is what keeps a one-shot command pending until
        // the next view attaches.
        if (hasNotView()) {
            return;
        }

        // Attached views get the call directly; the queue itself is only replayed to views that
        // attach afterwards.
        for (TeamScreenView view : views) {
            view.showNetworkErrorDuringTeamMembersFetching();
        }

        // For this one-shot strategy afterApply removes the command from the queue; without it the
        // error would appear again on every reattach.
        viewCommands.afterApply(showNetworkErrorDuringMembersFetchingCommand);
    }

    /**
     * AddToEndSingleStrategy removes any earlier HideMembersSubtitleCommand before adding this
     * one, so repeated calls still replay only once to a new view.
     */
    @Override
    public void hideMembersSubtitle() {
        HideMembersSubtitleCommand hideMembersSubtitleCommand = new HideMembersSubtitleCommand();
        viewCommands.beforeApply(hideMembersSubtitleCommand);

        if (hasNotView()) {
            return;
        }

        for (TeamScreenView view : views) {
            view.hideMembersSubtitle();
        }

        viewCommands.afterApply(hideMembersSubtitleCommand);
    }

    /**
     * One-shot: if no view is attached the dialog waits in the queue and is shown a single time to
     * the first view that attaches.
     */
    @Override
    public void showClientNotFoundDialog() {
        ShowClientNotFoundDialogCommand showClientNotFoundDialogCommand = new ShowClientNotFoundDialogCommand();
        viewCommands.beforeApply(showClientNotFoundDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (TeamScreenView view : views) {
            view.showClientNotFoundDialog();
        }

        viewCommands.afterApply(showClientNotFoundDialogCommand);
    }

    /**
     * This command has its own class, separate from InitViewsCommand, so the queue can hold both
     * and replays them in the order of their latest calls.
     */
    @Override
    public void initViewsWithoutMembersAndSharedGroups() {
        InitViewsWithoutMembersAndSharedGroupsCommand initViewsWithoutMembersAndSharedGroupsCommand = new InitViewsWithoutMembersAndSharedGroupsCommand();
        viewCommands.beforeApply(initViewsWithoutMembersAndSharedGroupsCommand);

        if (hasNotView()) {
            return;
        }

        for (TeamScreenView view : views) {
            view.initViewsWithoutMembersAndSharedGroups();
        }

        viewCommands.afterApply(initViewsWithoutMembersAndSharedGroupsCommand);
    }

    /**
     * The URL is stored in the command, so a view that attaches later still receives the same
     * argument; as a one-shot command the page is opened only once.
     */
    @Override
    public void openAccountManagementPage(String billingPlansPortalPageUrl) {
        OpenAccountManagementPageCommand openAccountManagementPageCommand = new OpenAccountManagementPageCommand(billingPlansPortalPageUrl);
        viewCommands.beforeApply(openAccountManagementPageCommand);

        if (hasNotView()) {
            return;
        }

        for (TeamScreenView view : views) {
            view.openAccountManagementPage(billingPlansPortalPageUrl);
        }

        viewCommands.afterApply(openAccountManagementPageCommand);
    }

    /**
     * Hide and show of the group spinner are separate command classes that each keep only their
     * newest instance. Example: show, hide, show leaves the queue as hide then show, because the
     * first show is removed and re-added at the end, so a new view ends with the spinner visible.
     */
    @Override
    public void hideGroupProgress() {
        HideGroupProgressCommand hideGroupProgressCommand = new HideGroupProgressCommand();
        viewCommands.beforeApply(hideGroupProgressCommand);

        if (hasNotView()) {
            return;
        }

        for (TeamScreenView view : views) {
            view.hideGroupProgress();
        }

        viewCommands.afterApply(hideGroupProgressCommand);
    }

    /**
     * The member spinner follows the same rule: whichever of hide or show was called last is
     * replayed last and decides what a reattached view shows.
     */
    @Override
    public void hideMembersProgress() {
        HideMembersProgressCommand hideMembersProgressCommand = new HideMembersProgressCommand();
        viewCommands.beforeApply(hideMembersProgressCommand);

        if (hasNotView()) {
            return;
        }

        for (TeamScreenView view : views) {
            view.hideMembersProgress();
        }

        viewCommands.afterApply(hideMembersProgressCommand);
    }

    /**
     * One-shot like the other dialogs, so the dialog is not shown again when a new view attaches
     * after it was delivered.
     */
    @Override
    public void showStayPremiumDialog() {
        ShowStayPremiumDialogCommand showStayPremiumDialogCommand = new ShowStayPremiumDialogCommand();
        viewCommands.beforeApply(showStayPremiumDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (TeamScreenView view : views) {
            view.showStayPremiumDialog();
        }

        viewCommands.afterApply(showStayPremiumDialogCommand);
    }

    /**
     * Kept queued as the single newest instance of its class, so the group subtitle stays hidden
     * on any view that attaches later.
     */
    @Override
    public void hideGroupsSubtitle() {
        HideGroupsSubtitleCommand hideGroupsSubtitleCommand = new HideGroupsSubtitleCommand();
        viewCommands.beforeApply(hideGroupsSubtitleCommand);

        if (hasNotView()) {
            return;
        }

        for (TeamScreenView view : views) {
            view.hideGroupsSubtitle();
        }

        viewCommands.afterApply(hideGroupsSubtitleCommand);
    }

    /**
     * The argument is stored in the command's text field and passed back unchanged when the
     * command is applied to a view.
     */
    @Override
    public void showCouldNotOpenDialog(String billingPlansPortalPageUrl) {
        ShowCouldNotOpenDialogCommand showCouldNotOpenDialogCommand = new ShowCouldNotOpenDialogCommand(billingPlansPortalPageUrl);
        viewCommands.beforeApply(showCouldNotOpenDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (TeamScreenView view : views) {
            view.showCouldNotOpenDialog(billingPlansPortalPageUrl);
        }

        viewCommands.afterApply(showCouldNotOpenDialogCommand);
    }

    /**
     * Unlike the members network error, this uses AddToEndSingleStrategy, so the error state is
     * replayed to each newly attached view instead of being shown once.
     */
    @Override
    public void showMembersError() {
        ShowMembersErrorCommand showMembersErrorCommand = new ShowMembersErrorCommand();
        viewCommands.beforeApply(showMembersErrorCommand);

        if (hasNotView()) {
            return;
        }

        for (TeamScreenView view : views) {
            view.showMembersError();
        }

        viewCommands.afterApply(showMembersErrorCommand);
    }

    /**
     * Kept in the queue, so view setup runs again on every view that attaches; repeated calls
     * still leave just one queued copy.
     */
    @Override
    public void initViews() {
        InitViewsCommand initViewsCommand = new InitViewsCommand();
        viewCommands.beforeApply(initViewsCommand);

        if (hasNotView()) {
            return;
        }

        for (TeamScreenView view : views) {
            view.initViews();
        }

        viewCommands.afterApply(initViewsCommand);
    }

    /**
     * Navigation is one-shot, so a view that attaches after the call was delivered does not
     * navigate a second time.
     */
    @Override
    public void showAccountScreen() {
        ShowAccountScreenCommand showAccountScreenCommand = new ShowAccountScreenCommand();
        viewCommands.beforeApply(showAccountScreenCommand);

        if (hasNotView()) {
            return;
        }

        for (TeamScreenView view : views) {
            view.showAccountScreen();
        }

        viewCommands.afterApply(showAccountScreenCommand);
    }

    /**
     * A separate command class from the members network error, so both errors can be pending at
     * once while no view is attached.
     */
    @Override
    public void showNetworkErrorDuringGroupsFetching() {
        ShowNetworkErrorDuringGroupsFetchingCommand showNetworkErrorDuringGroupsFetchingCommand = new ShowNetworkErrorDuringGroupsFetchingCommand();
        viewCommands.beforeApply(showNetworkErrorDuringGroupsFetchingCommand);

        if (hasNotView()) {
            return;
        }

        for (TeamScreenView view : views) {
            view.showNetworkErrorDuringGroupsFetching();
        }

        viewCommands.afterApply(showNetworkErrorDuringGroupsFetchingCommand);
    }

    /**
     * One-shot; with no view attached the call waits in the queue and reaches only the first view
     * that attaches.
     */
    @Override
    public void sendGetMoreTimeRequest() {
        SendGetMoreTimeRequestCommand sendGetMoreTimeRequestCommand = new SendGetMoreTimeRequestCommand();
        viewCommands.beforeApply(sendGetMoreTimeRequestCommand);

        if (hasNotView()) {
            return;
        }

        for (TeamScreenView view : views) {
            view.sendGetMoreTimeRequest();
        }

        viewCommands.afterApply(sendGetMoreTimeRequestCommand);
    }

    /**
     * Replayed to each attaching view together with the other setup commands, in the order of
     * their latest calls.
     */
    @Override
    public void initButtons() {
        InitButtonsCommand initButtonsCommand = new InitButtonsCommand();
        viewCommands.beforeApply(initButtonsCommand);

        if (hasNotView()) {
            return;
        }

        for (TeamScreenView view : views) {
            view.initButtons();
        }

        viewCommands.afterApply(initButtonsCommand);
    }

    /**
     * Same replay rule as showMembersError, applied to the group list's error state.
     */
    @Override
    public void showGroupError() {
        ShowGroupErrorCommand showGroupErrorCommand = new ShowGroupErrorCommand();
        viewCommands.beforeApply(showGroupErrorCommand);

        if (hasNotView()) {
            return;
        }

        for (TeamScreenView view : views) {
            view.showGroupError();
        }

        viewCommands.afterApply(showGroupErrorCommand);
    }

    /**
     * Its newest instance stays queued, so a view that attaches later also starts with the members
     * list hidden.
     */
    @Override
    public void hideMembersList() {
        HideMembersListCommand hideMembersListCommand = new HideMembersListCommand();
        viewCommands.beforeApply(hideMembersListCommand);

        if (hasNotView()) {
            return;
        }

        for (TeamScreenView view : views) {
            view.hideMembersList();
        }

        viewCommands.afterApply(hideMembersListCommand);
    }

    /**
     * See hideMembersProgress for how the pair decides the spinner's state on replay.
     */
    @Override
    public void showMembersProgress() {
        ShowMembersProgressCommand showMembersProgressCommand = new ShowMembersProgressCommand();
        viewCommands.beforeApply(showMembersProgressCommand);

        if (hasNotView()) {
            return;
        }

        for (TeamScreenView view : views) {
            view.showMembersProgress();
        }

        viewCommands.afterApply(showMembersProgressCommand);
    }

    /**
     * Its newest instance stays queued, so a view that attaches later also starts with the groups
     * list hidden.
     */
    @Override
    public void hideGroupsList() {
        HideGroupsListCommand hideGroupsListCommand = new HideGroupsListCommand();
        viewCommands.beforeApply(hideGroupsListCommand);

        if (hasNotView()) {
            return;
        }

        for (TeamScreenView view : views) {
            view.hideGroupsList();
        }

        viewCommands.afterApply(hideGroupsListCommand);
    }

    /**
     * Any earlier UpdateGroupsListCommand is removed first, so a new view is given only the latest
     * groups list, not every list passed before.
     */
    @Override
    public void updateGroupsList(List<GroupItem> groups) {
        // The command keeps the list reference itself, so changes made to that list after this
        // call are what a later replay shows.
        UpdateGroupsListCommand updateGroupsListCommand = new UpdateGroupsListCommand(groups);
        viewCommands.beforeApply(updateGroupsListCommand);

        if (hasNotView()) {
            return;
        }

        for (TeamScreenView view : views) {
            view.updateGroupsList(groups);
        }

        viewCommands.afterApply(updateGroupsListCommand);
    }

    /**
     * Pairs with hideGroupProgress; the later of the two calls is replayed last and wins on a new
     * view.
     */
    @Override
    public void showGroupProgress() {
        ShowGroupProgressCommand showGroupProgressCommand = new ShowGroupProgressCommand();
        viewCommands.beforeApply(showGroupProgressCommand);

        if (hasNotView()) {
            return;
        }

        for (TeamScreenView view : views) {
            view.showGroupProgress();
        }

        viewCommands.afterApply(showGroupProgressCommand);
    }

    /**
     * One-shot, so closing is not repeated on a view that attaches after the call was delivered.
     */
    @Override
    public void closeExpiredTeamTrialScreen() {
        CloseExpiredTeamTrialScreenCommand closeExpiredTeamTrialScreenCommand = new CloseExpiredTeamTrialScreenCommand();
        viewCommands.beforeApply(closeExpiredTeamTrialScreenCommand);

        if (hasNotView()) {
            return;
        }

        for (TeamScreenView view : views) {
            view.closeExpiredTeamTrialScreen();
        }

        viewCommands.afterApply(closeExpiredTeamTrialScreenCommand);
    }

    /**
     * As with groups, only the newest members list stays queued for replay.
     */
    @Override
    public void updateMembersList(List<TeamMember> members) {
        // The list is held by reference, not copied, so the replayed contents are those of the
        // list at replay time.
        UpdateMembersListCommand updateMembersListCommand = new UpdateMembersListCommand(members);
        viewCommands.beforeApply(updateMembersListCommand);

        if (hasNotView()) {
            return;
        }

        for (TeamScreenView view : views) {
            view.updateMembersList(members);
        }

        viewCommands.afterApply(updateMembersListCommand);
    }

    /**
     * Kept queued, so the formatting is applied again to every new view that attaches.
     */
    @Override
    public void applyFormattingForTextViews() {
        ApplyFormattingForTextViewsCommand applyFormattingForTextViewsCommand = new ApplyFormattingForTextViewsCommand();
        viewCommands.beforeApply(applyFormattingForTextViewsCommand);

        if (hasNotView()) {
            return;
        }

        for (TeamScreenView view : views) {
            view.applyFormattingForTextViews();
        }

        viewCommands.afterApply(applyFormattingForTextViewsCommand);
    }

    /**
     * Each command class stores the method's arguments, if any, and calls the matching view method
     * in apply; the first super argument is the command's tag and the second picks the strategy
     * that beforeApply and afterApply use for the queue.
     */
    public class ShowNetworkErrorDuringMembersFetchingCommand extends ViewCommand<TeamScreenView> {
        ShowNetworkErrorDuringMembersFetchingCommand() {
            super("showNetworkErrorDuringTeamMembersFetching", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TeamScreenView view) {
            view.showNetworkErrorDuringTeamMembersFetching();
        }
    }

    /**
     * One-shot command used by showNetworkErrorDuringGroupsFetching.
     */
    public class ShowNetworkErrorDuringGroupsFetchingCommand extends ViewCommand<TeamScreenView> {
        ShowNetworkErrorDuringGroupsFetchingCommand() {
            super("showNetworkErrorDuringGroupsFetching", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TeamScreenView view) {
            view.showNetworkErrorDuringGroupsFetching();
        }
    }

    /**
     * Replays hideGroupsList; only its newest instance is kept.
     */
    public class HideGroupsListCommand extends ViewCommand<TeamScreenView> {
        HideGroupsListCommand() {
            super("hideGroupsList", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(TeamScreenView view) {
            view.hideGroupsList();
        }
    }
    
    /**
     * Replays hideMembersList; only its newest instance is kept.
     */
    public class HideMembersListCommand extends ViewCommand<TeamScreenView> {
        HideMembersListCommand() {
            super("hideMembersList", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(TeamScreenView view) {
            view.hideMembersList();
        }
    }
    
    /**
     * Replays hideMembersSubtitle; only its newest instance is kept.
     */
    public class HideMembersSubtitleCommand extends ViewCommand<TeamScreenView> {
        HideMembersSubtitleCommand() {
            super("hideMembersSubtitle", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(TeamScreenView view) {
            view.hideMembersSubtitle();
        }
    }
    
    /**
     * Replays hideGroupsSubtitle; only its newest instance is kept.
     */
    public class HideGroupsSubtitleCommand extends ViewCommand<TeamScreenView> {
        HideGroupsSubtitleCommand() {
            super("hideGroupsSubtitle", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(TeamScreenView view) {
            view.hideGroupsSubtitle();
        }
    }

    /**
     * members is final and read each time apply runs, so every replay passes the same list object
     * to the view.
     */
    public class UpdateMembersListCommand extends ViewCommand<TeamScreenView> {
        public final List<TeamMember> members;

        UpdateMembersListCommand(List<TeamMember> members) {
            super("updateMembersList", AddToEndSingleStrategy.class);
            this.members = members;
        }

        @Override
        public void apply(TeamScreenView view) {
            view.updateMembersList(members);
        }
    }

    /**
     * groups is final and passed unchanged to each view on replay.
     */
    public class UpdateGroupsListCommand extends ViewCommand<TeamScreenView> {
        public final List<GroupItem> groups;

        UpdateGroupsListCommand(List<GroupItem> groups) {
            super("updateGroupsList", AddToEndSingleStrategy.class);
            this.groups = groups;
        }

        @Override
        public void apply(TeamScreenView view) {
            view.updateGroupsList(groups);
        }
    }

    /**
     * Replayable error state for the members list.
     */
    public class ShowMembersErrorCommand extends ViewCommand<TeamScreenView> {
        ShowMembersErrorCommand() {
            super("showMembersError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(TeamScreenView view) {
            view.showMembersError();
        }
    }

    /**
     * Replayable error state for the group list.
     */
    public class ShowGroupErrorCommand extends ViewCommand<TeamScreenView> {
        ShowGroupErrorCommand() {
            super("showGroupError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(TeamScreenView view) {
            view.showGroupError();
        }
    }

    /**
     * Replays hideMembersProgress; its place in the queue relative to ShowMembersProgressCommand
     * decides the final spinner state.
     */
    public class HideMembersProgressCommand extends ViewCommand<TeamScreenView> {
        HideMembersProgressCommand() {
            super("hideMembersProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(TeamScreenView view) {
            view.hideMembersProgress();
        }
    }

    /**
     * Counterpart of HideMembersProgressCommand in the queue.
     */
    public class ShowMembersProgressCommand extends ViewCommand<TeamScreenView> {
        ShowMembersProgressCommand() {
            super("showMembersProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(TeamScreenView view) {
            view.showMembersProgress();
        }
    }

    /**
     * Replays hideGroupProgress; ordered against ShowGroupProgressCommand by the time of the
     * latest call.
     */
    public class HideGroupProgressCommand extends ViewCommand<TeamScreenView> {
        HideGroupProgressCommand() {
            super("hideGroupProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(TeamScreenView view) {
            view.hideGroupProgress();
        }
    }

    /**
     * Counterpart of HideGroupProgressCommand in the queue.
     */
    public class ShowGroupProgressCommand extends ViewCommand<TeamScreenView> {
        ShowGroupProgressCommand() {
            super("showGroupProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(TeamScreenView view) {
            view.showGroupProgress();
        }
    }

    /**
     * Setup command kept queued so it is replayed on every attach.
     */
    public class InitViewsCommand extends ViewCommand<TeamScreenView> {
        InitViewsCommand() {
            super("initViews", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(TeamScreenView view) {
            view.initViews();
        }
    }

    /**
     * One-shot navigation command, removed from the queue after it reaches a view.
     */
    public class ShowAccountScreenCommand extends ViewCommand<TeamScreenView> {
        ShowAccountScreenCommand() {
            super("showAccountScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TeamScreenView view) {
            view.showAccountScreen();
        }
    }

    /**
     * One-shot command, removed from the queue after it reaches a view.
     */
    public class CloseExpiredTeamTrialScreenCommand extends ViewCommand<TeamScreenView> {
        CloseExpiredTeamTrialScreenCommand() {
            super("closeExpiredTeamTrialScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TeamScreenView view) {
            view.closeExpiredTeamTrialScreen();
        }
    }

    /**
     * One-shot dialog command, removed from the queue after it reaches a view.
     */
    public class ShowStayPremiumDialogCommand extends ViewCommand<TeamScreenView> {
        ShowStayPremiumDialogCommand() {
            super("showStayPremiumDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TeamScreenView view) {
            view.showStayPremiumDialog();
        }
    }

    /**
     * One-shot dialog command, removed from the queue after it reaches a view.
     */
    public class ShowClientNotFoundDialogCommand extends ViewCommand<TeamScreenView> {
        ShowClientNotFoundDialogCommand() {
            super("showClientNotFoundDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TeamScreenView view) {
            view.showClientNotFoundDialog();
        }
    }

    /**
     * One-shot command, removed from the queue after it reaches a view.
     */
    public class SendGetMoreTimeRequestCommand extends ViewCommand<TeamScreenView> {
        SendGetMoreTimeRequestCommand() {
            super("sendGetMoreTimeRequest", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TeamScreenView view) {
            view.sendGetMoreTimeRequest();
        }
    }

    /**
     * Holds the value the caller passed as billingPlansPortalPageUrl, stored under the name text.
     */
    public class ShowCouldNotOpenDialogCommand extends ViewCommand<TeamScreenView> {
        public final String text;

        ShowCouldNotOpenDialogCommand(String text) {
            super("showCouldNotOpenDialog", OneExecutionStateStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(TeamScreenView view) {
            view.showCouldNotOpenDialog(text);
        }
    }

    /**
     * Holds the URL until the command is applied, then removed from the queue as a one-shot
     * command.
     */
    public class OpenAccountManagementPageCommand extends ViewCommand<TeamScreenView> {
        public final String url;

        OpenAccountManagementPageCommand(String url) {
            super("openAccountManagementPage", OneExecutionStateStrategy.class);
            this.url = url;
        }

        @Override
        public void apply(TeamScreenView view) {
            view.openAccountManagementPage(url);
        }
    }

    /**
     * Setup command kept queued so it is replayed on every attach.
     */
    public class InitButtonsCommand extends ViewCommand<TeamScreenView> {
        InitButtonsCommand() {
            super("initButtons", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(TeamScreenView view) {
            view.initButtons();
        }
    }

    /**
     * Setup command kept queued under its own class, independent of InitViewsCommand.
     */
    public class InitViewsWithoutMembersAndSharedGroupsCommand extends ViewCommand<TeamScreenView> {
        InitViewsWithoutMembersAndSharedGroupsCommand() {
            super("initViewsWithoutMembersAndSharedGroups", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(TeamScreenView view) {
            view.initViewsWithoutMembersAndSharedGroups();
        }
    }

    /**
     * Kept queued so the formatting is reapplied on every attach.
     */
    public class ApplyFormattingForTextViewsCommand extends ViewCommand<TeamScreenView> {
        ApplyFormattingForTextViewsCommand() {
            super("applyFormattingForTextViews", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(TeamScreenView view) {
            view.applyFormattingForTextViews();
        }
    }
}
