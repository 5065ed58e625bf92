/*
 * Sits between the subscription presenter and its SubscriptionView instances, turning every call
 * into a command object tracked by Moxy's view-command queue. Each method creates its command,
 * passes it to beforeApply so the command's strategy can update the queue, forwards the call with
 * the same arguments to every attached view, then calls afterApply. With no view attached it
 * returns early, leaving the command queued for replay when a view attaches.
 * AddToEndSingleStrategy commands replace an earlier queued command of the same class and stay
 * queued, while OneExecutionStateStrategy commands are dropped once applied.
 */
package com.server.auditor.ssh.client.views;

import android.content.DialogInterface;
import android.content.Intent;

import com.server.auditor.ssh.client.fragments.hostngroups.GroupItem;
import com.server.auditor.ssh.client.models.teams.TeamMember;

import java.util.ArrayList;
import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class SubscriptionViewState extends MvpViewState<SubscriptionView> implements SubscriptionView {

    @Override
    public void initExpiredType(String expiredType) {
        InitExpiredTypeCommand initExpiredTypeCommand = new InitExpiredTypeCommand(expiredType);
        // Queued before the no-view check so the value is not lost when the screen happens to be
        // detached.
        viewCommands.beforeApply(initExpiredTypeCommand);

        // With no attached view there is nothing to forward to, and skipping afterApply leaves the
        // command waiting in the queue.
        if (hasNotView()) {
            return;
        }

        // Every attached view gets the call, not only the first, so several attached views stay in
        // step.
        for (SubscriptionView subscriptionView : views) {
            subscriptionView.initExpiredType(expiredType);
        }

        // For this AddToEndSingle command afterApply leaves it queued, which is how a view created
        // later still receives its expired type.
        viewCommands.afterApply(initExpiredTypeCommand);
    }

    @Override
    public void initBillingHelper() {
        InitBillingHelperCommand initBillingHelperCommand = new InitBillingHelperCommand();
        viewCommands.beforeApply(initBillingHelperCommand);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView subscriptionView : views) {
            subscriptionView.initBillingHelper();
        }

        viewCommands.afterApply(initBillingHelperCommand);
    }

    @Override
    public void showSwitchToPremiumYearlyConfirmation(String title, String message, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        ShowSwitchToPremiumYearlyConfirmationCommand showSwitchToPremiumYearlyConfirmationCommand = new ShowSwitchToPremiumYearlyConfirmationCommand(title, message, positiveListener, negativeListener);
        viewCommands.beforeApply(showSwitchToPremiumYearlyConfirmationCommand);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView subscriptionView : views) {
            subscriptionView.showSwitchToPremiumYearlyConfirmation(title, message, positiveListener, negativeListener);
        }

        viewCommands.afterApply(showSwitchToPremiumYearlyConfirmationCommand);
    }

    @Override
    public void updateShowBasicPlan(boolean showBasicPlan) {
        UpdateShowBasicPlanCommand updateShowBasicPlanCommand = new UpdateShowBasicPlanCommand(showBasicPlan);
        viewCommands.beforeApply(updateShowBasicPlanCommand);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView subscriptionView : views) {
            subscriptionView.updateShowBasicPlan(showBasicPlan);
        }

        viewCommands.afterApply(updateShowBasicPlanCommand);
    }

    @Override
    public void billingHandleActivityResult(int requestCode, int resultCode, Intent data) {
        BillingHandleActivityResultCommand billingHandleActivityResultCommand = new BillingHandleActivityResultCommand(requestCode, resultCode, data);
        viewCommands.beforeApply(billingHandleActivityResultCommand);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView subscriptionView : views) {
            subscriptionView.billingHandleActivityResult(requestCode, resultCode, data);
        }

        viewCommands.afterApply(billingHandleActivityResultCommand);
    }

    @Override
    public void showSharedGroupsFetchingError() {
        ShowSharedGroupsFetchingErrorCommand showSharedGroupsFetchingErrorCommand = new ShowSharedGroupsFetchingErrorCommand();
        viewCommands.beforeApply(showSharedGroupsFetchingErrorCommand);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView subscriptionView : views) {
            subscriptionView.showSharedGroupsFetchingError();
        }

        viewCommands.afterApply(showSharedGroupsFetchingErrorCommand);
    }

    @Override
    public void showSharedGroupsFetchingNetworkError() {
        ShowSharedGroupsFetchingNetworkErrorCommand showSharedGroupsFetchingNetworkErrorCommand = new ShowSharedGroupsFetchingNetworkErrorCommand();
        viewCommands.beforeApply(showSharedGroupsFetchingNetworkErrorCommand);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView subscriptionView : views) {
            subscriptionView.showSharedGroupsFetchingNetworkError();
        }

        viewCommands.afterApply(showSharedGroupsFetchingNetworkErrorCommand);
    }

    @Override
    public void updateSharedGroupsList(List<GroupItem> sharedGroups) {
        UpdateSharedGroupsListCommand updateSharedGroupsListCommand = new UpdateSharedGroupsListCommand(sharedGroups);
        viewCommands.beforeApply(updateSharedGroupsListCommand);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView subscriptionView : views) {
            subscriptionView.updateSharedGroupsList(sharedGroups);
        }

        viewCommands.afterApply(updateSharedGroupsListCommand);
    }

    @Override
    public void switchCurrentPage(int page, boolean smoothScroll) {
        SwitchCurrentPageCommand switchCurrentPageCommand = new SwitchCurrentPageCommand(page, smoothScroll);
        viewCommands.beforeApply(switchCurrentPageCommand);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView subscriptionView : views) {
            subscriptionView.switchCurrentPage(page, smoothScroll);
        }

        viewCommands.afterApply(switchCurrentPageCommand);
    }

    @Override
    public void initSlides(ArrayList<Integer> slideTextsToShow) {
        InitSlidesCommand initSlidesCommand = new InitSlidesCommand(slideTextsToShow);
        viewCommands.beforeApply(initSlidesCommand);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView subscriptionView : views) {
            subscriptionView.initSlides(slideTextsToShow);
        }

        viewCommands.afterApply(initSlidesCommand);
    }

    @Override
    public void showSwitchToPremiumMonthlyConfirmation(String title, String message, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        ShowSwitchToPremiumMonthlyConfirmationCommand showSwitchToPremiumMonthlyConfirmationCommand = new ShowSwitchToPremiumMonthlyConfirmationCommand(title, message, positiveListener, negativeListener);
        viewCommands.beforeApply(showSwitchToPremiumMonthlyConfirmationCommand);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView subscriptionView : views) {
            subscriptionView.showSwitchToPremiumMonthlyConfirmation(title, message, positiveListener, negativeListener);
        }

        viewCommands.afterApply(showSwitchToPremiumMonthlyConfirmationCommand);
    }

    @Override
    public void updateTeamMembersList(List<TeamMember> teamMembers) {
        UpdateTeamMembersListCommand updateTeamMembersListCommand = new UpdateTeamMembersListCommand(teamMembers);
        viewCommands.beforeApply(updateTeamMembersListCommand);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView subscriptionView : views) {
            subscriptionView.updateTeamMembersList(teamMembers);
        }

        viewCommands.afterApply(updateTeamMembersListCommand);
    }

    @Override
    public void showSwitchToBasicConfirmation(String title, String message, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        ShowSwitchToBasicConfirmationCommand showSwitchToBasicConfirmationCommand = new ShowSwitchToBasicConfirmationCommand(title, message, positiveListener, negativeListener);
        viewCommands.beforeApply(showSwitchToBasicConfirmationCommand);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView subscriptionView : views) {
            subscriptionView.showSwitchToBasicConfirmation(title, message, positiveListener, negativeListener);
        }

        viewCommands.afterApply(showSwitchToBasicConfirmationCommand);
    }

    @Override
    public void initViews() {
        InitViewsCommand initViewsCommand = new InitViewsCommand();
        viewCommands.beforeApply(initViewsCommand);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView subscriptionView : views) {
            subscriptionView.initViews();
        }

        viewCommands.afterApply(initViewsCommand);
    }

    @Override
    public void updatePriceTexts(String yearlyPriceOldText, String yearlyPriceText, String yearlyTermText, String monthlyPriceText, String monthlyTermText) {
        UpdatePriceTextsCommand updatePriceTextsCommand = new UpdatePriceTextsCommand(yearlyPriceOldText, yearlyPriceText, yearlyTermText, monthlyPriceText, monthlyTermText);
        viewCommands.beforeApply(updatePriceTextsCommand);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView subscriptionView : views) {
            subscriptionView.updatePriceTexts(yearlyPriceOldText, yearlyPriceText, yearlyTermText, monthlyPriceText, monthlyTermText);
        }

        viewCommands.afterApply(updatePriceTextsCommand);
    }

    @Override
    public void showTeamMembersFetchingError() {
        ShowTeamMembersFetchingErrorCommand showTeamMembersFetchingErrorCommand = new ShowTeamMembersFetchingErrorCommand();
        viewCommands.beforeApply(showTeamMembersFetchingErrorCommand);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView subscriptionView : views) {
            subscriptionView.showTeamMembersFetchingError();
        }

        viewCommands.afterApply(showTeamMembersFetchingErrorCommand);
    }

    @Override
    public void updateHeaderTitleText(String text) {
        UpdateHeaderTitleTextCommand updateHeaderTitleTextCommand = new UpdateHeaderTitleTextCommand(text);
        viewCommands.beforeApply(updateHeaderTitleTextCommand);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView subscriptionView : views) {
            subscriptionView.updateHeaderTitleText(text);
        }

        viewCommands.afterApply(updateHeaderTitleTextCommand);
    }

    @Override
    public void finishWithSuccess() {
        FinishWithSuccessCommand finishWithSuccessCommand = new FinishWithSuccessCommand();
        viewCommands.beforeApply(finishWithSuccessCommand);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView subscriptionView : views) {
            subscriptionView.finishWithSuccess();
        }

        viewCommands.afterApply(finishWithSuccessCommand);
    }

    @Override
    public void subscribeMonthly() {
        SubscribeMonthlyCommand subscribeMonthlyCommand = new SubscribeMonthlyCommand();
        viewCommands.beforeApply(subscribeMonthlyCommand);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView subscriptionView : views) {
            subscriptionView.subscribeMonthly();
        }

        viewCommands.afterApply(subscribeMonthlyCommand);
    }

    @Override
    public void showTeamMembersFetchingNetworkError() {
        ShowTeamMembersFetchingNetworkErrorCommand showTeamMembersFetchingNetworkErrorCommand = new ShowTeamMembersFetchingNetworkErrorCommand();
        viewCommands.beforeApply(showTeamMembersFetchingNetworkErrorCommand);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView subscriptionView : views) {
            subscriptionView.showTeamMembersFetchingNetworkError();
        }

        viewCommands.afterApply(showTeamMembersFetchingNetworkErrorCommand);
    }

    @Override
    public void replacePurchaseToRestoreButton() {
        ReplacePurchaseToRestoreButtonCommand replacePurchaseToRestoreButtonCommand = new ReplacePurchaseToRestoreButtonCommand();
        viewCommands.beforeApply(replacePurchaseToRestoreButtonCommand);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView subscriptionView : views) {
            subscriptionView.replacePurchaseToRestoreButton();
        }

        viewCommands.afterApply(replacePurchaseToRestoreButtonCommand);
    }

    @Override
    public void subscribeYearly() {
        SubscribeYearlyCommand subscribeYearlyCommand = new SubscribeYearlyCommand();
        viewCommands.beforeApply(subscribeYearlyCommand);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView subscriptionView : views) {
            subscriptionView.subscribeYearly();
        }

        viewCommands.afterApply(subscribeYearlyCommand);
    }

    @Override
    public void startDowngradeToFree(int planFlag) {
        StartDowngradeToFreeCommand startDowngradeToFreeCommand = new StartDowngradeToFreeCommand(planFlag);
        viewCommands.beforeApply(startDowngradeToFreeCommand);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView subscriptionView : views) {
            subscriptionView.startDowngradeToFree(planFlag);
        }

        viewCommands.afterApply(startDowngradeToFreeCommand);
    }

    @Override
    public void finishWithFail() {
        FinishWithFailCommand finishWithFailCommand = new FinishWithFailCommand();
        viewCommands.beforeApply(finishWithFailCommand);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView subscriptionView : views) {
            subscriptionView.finishWithFail();
        }

        viewCommands.afterApply(finishWithFailCommand);
    }

    /**
     * Replayable form of initExpiredType, holding the argument so the queue can repeat the call on
     * a view that attaches later.
     */
    public class InitExpiredTypeCommand extends ViewCommand<SubscriptionView> {
        public final String expiredType;

        InitExpiredTypeCommand(String expiredType) {
            // The first argument is the tag; AddToEndSingleStrategy matches earlier commands by
            // class, so at most one of these is queued at a time.
            super("initExpiredType", AddToEndSingleStrategy.class);
            this.expiredType = expiredType;
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.initExpiredType(expiredType);
        }
    }

    /**
     * Carries no data; replaying it calls initBillingHelper again.
     */
    public class InitBillingHelperCommand extends ViewCommand<SubscriptionView> {
        InitBillingHelperCommand() {
            super("initBillingHelper", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.initBillingHelper();
        }
    }

    /**
     * The final fields fix what a pending dialog will show; only the references are final, so the
     * listener objects behave as they do at replay time.
     */
    public class ShowSwitchToPremiumYearlyConfirmationCommand extends ViewCommand<SubscriptionView> {
        public final String title;
        public final String message;
        public final DialogInterface.OnClickListener positiveListener;
        public final DialogInterface.OnClickListener negativeListener;

        ShowSwitchToPremiumYearlyConfirmationCommand(String title, String message, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
            super("showSwitchToPremiumYearlyConfirmation", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
            this.positiveListener = positiveListener;
            this.negativeListener = negativeListener;
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.showSwitchToPremiumYearlyConfirmation(title, message, positiveListener, negativeListener);
        }
    }

    /**
     * Holds the flag for a single delivery; once applied it is removed from the queue.
     */
    public class UpdateShowBasicPlanCommand extends ViewCommand<SubscriptionView> {
        public final boolean showBasicPlan;

        UpdateShowBasicPlanCommand(boolean showBasicPlan) {
            super("updateShowBasicPlan", OneExecutionStateStrategy.class);
            this.showBasicPlan = showBasicPlan;
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.updateShowBasicPlan(showBasicPlan);
        }
    }

    /**
     * Keeps requestCode, resultCode and the Intent together so a deferred call hands the view the
     * exact values the presenter received.
     */
    public class BillingHandleActivityResultCommand extends ViewCommand<SubscriptionView> {
        public final int requestCode;
        public final int resultCode;
        public final Intent data;

        BillingHandleActivityResultCommand(int requestCode, int resultCode, Intent data) {
            super("billingHandleActivityResult", OneExecutionStateStrategy.class);
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.billingHandleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Marker command for the generic shared-groups error, applied once.
     */
    public class ShowSharedGroupsFetchingErrorCommand extends ViewCommand<SubscriptionView> {
        ShowSharedGroupsFetchingErrorCommand() {
            super("showSharedGroupsFetchingError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.showSharedGroupsFetchingError();
        }
    }

    /**
     * Marker command for the network variant of the shared-groups error, kept apart from the
     * generic one.
     */
    public class ShowSharedGroupsFetchingNetworkErrorCommand extends ViewCommand<SubscriptionView> {
        ShowSharedGroupsFetchingNetworkErrorCommand() {
            super("showSharedGroupsFetchingNetworkError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.showSharedGroupsFetchingNetworkError();
        }
    }

    /**
     * Holds the list reference, not a copy, until the view applies it.
     */
    public class UpdateSharedGroupsListCommand extends ViewCommand<SubscriptionView> {
        public final List<GroupItem> sharedGroups;

        UpdateSharedGroupsListCommand(List<GroupItem> sharedGroups) {
            super("updateSharedGroupsList", OneExecutionStateStrategy.class);
            this.sharedGroups = sharedGroups;
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.updateSharedGroupsList(sharedGroups);
        }
    }

    /**
     * Example: switchCurrentPage(2, true) while detached queues page 2 with smoothScroll true, and
     * apply later calls switchCurrentPage(2, true) on the view once.
     */
    public class SwitchCurrentPageCommand extends ViewCommand<SubscriptionView> {
        public final int page;
        public final boolean smoothScroll;

        SwitchCurrentPageCommand(int page, boolean smoothScroll) {
            super("switchCurrentPage", OneExecutionStateStrategy.class);
            this.page = page;
            this.smoothScroll = smoothScroll;
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.switchCurrentPage(page, smoothScroll);
        }
    }

    public class InitSlidesCommand extends ViewCommand<SubscriptionView> {
        /**
         * The same ArrayList object the presenter passed, handed back as is on replay.
         */
        public final ArrayList<Integer> slideTextsToShow;

        InitSlidesCommand(ArrayList<Integer> slideTextsToShow) {
            super("initSlides", AddToEndSingleStrategy.class);
            this.slideTextsToShow = slideTextsToShow;
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.initSlides(slideTextsToShow);
        }
    }

    public class ShowSwitchToPremiumMonthlyConfirmationCommand extends ViewCommand<SubscriptionView> {
        public final String title;
        public final String message;
        public final DialogInterface.OnClickListener positiveListener;
        public final DialogInterface.OnClickListener negativeListener;

        ShowSwitchToPremiumMonthlyConfirmationCommand(String title, String message, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
            super("showSwitchToPremiumMonthlyConfirmation", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
            this.positiveListener = positiveListener;
            this.negativeListener = negativeListener;
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.showSwitchToPremiumMonthlyConfirmation(title, message, positiveListener, negativeListener);
        }
    }

    /**
     * Holds the team members list reference for one delivery.
     */
    public class UpdateTeamMembersListCommand extends ViewCommand<SubscriptionView> {
        public final List<TeamMember> teamMembers;

        UpdateTeamMembersListCommand(List<TeamMember> teamMembers) {
            super("updateTeamMembersList", OneExecutionStateStrategy.class);
            this.teamMembers = teamMembers;
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.updateTeamMembersList(teamMembers);
        }
    }

    /**
     * Stores the title, message and both listeners for a single deferred showing of the basic-plan
     * dialog.
     */
    public class ShowSwitchToBasicConfirmationCommand extends ViewCommand<SubscriptionView> {
        public final String title;
        public final String message;
        public final DialogInterface.OnClickListener positiveListener;
        public final DialogInterface.OnClickListener negativeListener;

        ShowSwitchToBasicConfirmationCommand(String title, String message, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
            super("showSwitchToBasicConfirmation", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
            this.positiveListener = positiveListener;
            this.negativeListener = negativeListener;
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.showSwitchToBasicConfirmation(title, message, positiveListener, negativeListener);
        }
    }

    /**
     * Carries no data; kept in the queue so each attaching view runs initViews.
     */
    public class InitViewsCommand extends ViewCommand<SubscriptionView> {
        InitViewsCommand() {
            super("initViews", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.initViews();
        }
    }

    /**
     * Field order matches the method: old yearly price, yearly price, yearly term, monthly price,
     * monthly term; apply passes them back in that order.
     */
    public class UpdatePriceTextsCommand extends ViewCommand<SubscriptionView> {
        public final String yearlyPriceOldText;
        public final String yearlyPriceText;
        public final String yearlyTermText;
        public final String monthlyPriceText;
        public final String monthlyTermText;

        UpdatePriceTextsCommand(String yearlyPriceOldText, String yearlyPriceText, String yearlyTermText, String monthlyPriceText, String monthlyTermText) {
            super("updatePriceTexts", AddToEndSingleStrategy.class);
            this.yearlyPriceOldText = yearlyPriceOldText;
            this.yearlyPriceText = yearlyPriceText;
            this.yearlyTermText = yearlyTermText;
            this.monthlyPriceText = monthlyPriceText;
            this.monthlyTermText = monthlyTermText;
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.updatePriceTexts(yearlyPriceOldText, yearlyPriceText, yearlyTermText, monthlyPriceText, monthlyTermText);
        }
    }

    public class ShowTeamMembersFetchingErrorCommand extends ViewCommand<SubscriptionView> {
        ShowTeamMembersFetchingErrorCommand() {
            super("showTeamMembersFetchingError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.showTeamMembersFetchingError();
        }
    }

    /**
     * Stores the header text under the name titleText; apply passes it to updateHeaderTitleText.
     */
    public class UpdateHeaderTitleTextCommand extends ViewCommand<SubscriptionView> {
        public final String titleText;

        UpdateHeaderTitleTextCommand(String titleText) {
            super("updateHeaderTitleText", AddToEndSingleStrategy.class);
            this.titleText = titleText;
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.updateHeaderTitleText(titleText);
        }
    }

    /**
     * One-execution marker; removed after a view has handled it.
     */
    public class FinishWithSuccessCommand extends ViewCommand<SubscriptionView> {
        FinishWithSuccessCommand() {
            super("finishWithSuccess", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.finishWithSuccess();
        }
    }

    /**
     * Marker for the monthly purchase action, applied once.
     */
    public class SubscribeMonthlyCommand extends ViewCommand<SubscriptionView> {
        SubscribeMonthlyCommand() {
            super("subscribeMonthly", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.subscribeMonthly();
        }
    }

    /**
     * Marker for the network variant of the team members error, separate from the generic one.
     */
    public class ShowTeamMembersFetchingNetworkErrorCommand extends ViewCommand<SubscriptionView> {
        ShowTeamMembersFetchingNetworkErrorCommand() {
            super("showTeamMembersFetchingNetworkError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.showTeamMembersFetchingNetworkError();
        }
    }

    /**
     * The only AddToEndSingle command without data besides initViews and initBillingHelper; it
     * stays queued after being applied.
     */
    public class ReplacePurchaseToRestoreButtonCommand extends ViewCommand<SubscriptionView> {
        ReplacePurchaseToRestoreButtonCommand() {
            super("replacePurchaseToRestoreButton", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.replacePurchaseToRestoreButton();
        }
    }

    /**
     * Marker for the yearly purchase action, applied once.
     */
    public class SubscribeYearlyCommand extends ViewCommand<SubscriptionView> {
        SubscribeYearlyCommand() {
            super("subscribeYearly", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.subscribeYearly();
        }
    }

    /**
     * Holds planFlag as a plain int for one delivery.
     */
    public class StartDowngradeToFreeCommand extends ViewCommand<SubscriptionView> {
        public final int planFlag;

        StartDowngradeToFreeCommand(int planFlag) {
            super("startDowngradeToFree", OneExecutionStateStrategy.class);
            this.planFlag = planFlag;
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.startDowngradeToFree(planFlag);
        }
    }

    /**
     * The class implements SubscriptionView, so a new interface method must get a forwarding
     * method here, and a matching command if it is to be queued and replayed.
     */
    public class FinishWithFailCommand extends ViewCommand<SubscriptionView> {
        FinishWithFailCommand() {
            super("finishWithFail", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.finishWithFail();
        }
    }
}
