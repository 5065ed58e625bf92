/*
 * Sits between a presenter and its ExpiredScreenView instances, turning each call into a command
 * object that Moxy's view-command queue records before any view sees it. Each method builds its
 * command and calls beforeApply so the one-execution strategy can queue it. It then forwards the
 * call to every attached view and finally calls afterApply, which drops the command. With no view
 * attached the method returns before that last step, so the command stays queued and is applied
 * once when a view next attaches.
 */
package com.server.auditor.ssh.client.views;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class ExpiredScreenViewState extends MvpViewState<ExpiredScreenView> implements ExpiredScreenView {

    @Override
    public void showFetchingAccountScreen() {
        ShowFetchingAccountScreenCommand showFetchingAccountScreenCommand = new ShowFetchingAccountScreenCommand();
        // The queue must see the command before the no-view check; moving beforeApply below the
        // return would lose calls made while the screen is detached.
        viewCommands.beforeApply(showFetchingAccountScreenCommand);

        // Returning here skips afterApply, and that is what keeps a one-execution command pending
        // for the next view to attach.
        if (hasNotView()) {
            return;
        }

        for (ExpiredScreenView expiredScreenView : views) {
            expiredScreenView.showFetchingAccountScreen();
        }

        // Lets the strategy remove the command now that the attached views have handled it, so a
        // later attachment does not show it again.
        viewCommands.afterApply(showFetchingAccountScreenCommand);
    }

    @Override
    public void finishScreen() {
        FinishScreenCommand finishScreenCommand = new FinishScreenCommand();
        viewCommands.beforeApply(finishScreenCommand);

        if (hasNotView()) {
            return;
        }

        for (ExpiredScreenView expiredScreenView : views) {
            expiredScreenView.finishScreen();
        }

        viewCommands.afterApply(finishScreenCommand);
    }

    @Override
    public void navigateToTeamTrialExpiredScreen(boolean finishPrevious) {
        // Example: called with true while detached, the queued command keeps finishPrevious true,
        // and a view attaching later receives navigateToTeamTrialExpiredScreen(true) once.
        NavigateToTeamTrialExpiredScreenCommand navigateToTeamTrialExpiredScreenCommand = new NavigateToTeamTrialExpiredScreenCommand(finishPrevious);
        viewCommands.beforeApply(navigateToTeamTrialExpiredScreenCommand);

        if (hasNotView()) {
            return;
        }

        for (ExpiredScreenView expiredScreenView : views) {
            expiredScreenView.navigateToTeamTrialExpiredScreen(finishPrevious);
        }

        viewCommands.afterApply(navigateToTeamTrialExpiredScreenCommand);
    }

    @Override
    public void navigateToPremiumExpiredScreen(boolean finishPrevious) {
        NavigateToPremiumExpiredScreenCommand navigateToPremiumExpiredScreenCommand = new NavigateToPremiumExpiredScreenCommand(finishPrevious);
        viewCommands.beforeApply(navigateToPremiumExpiredScreenCommand);

        if (hasNotView()) {
            return;
        }

        for (ExpiredScreenView expiredScreenView : views) {
            expiredScreenView.navigateToPremiumExpiredScreen(finishPrevious);
        }

        viewCommands.afterApply(navigateToPremiumExpiredScreenCommand);
    }

    /**
     * Replayable form of showFetchingAccountScreen; the string passed to super is the command's
     * tag, and the strategy class decides how the queue keeps it.
     */
    public class ShowFetchingAccountScreenCommand extends ViewCommand<ExpiredScreenView> {
        ShowFetchingAccountScreenCommand() {
            super("showFetchingAccountScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ExpiredScreenView mvpView) {
            mvpView.showFetchingAccountScreen();
        }
    }

    public class FinishScreenCommand extends ViewCommand<ExpiredScreenView> {
        FinishScreenCommand() {
            super("finishScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ExpiredScreenView mvpView) {
            mvpView.finishScreen();
        }
    }

    public class NavigateToTeamTrialExpiredScreenCommand extends ViewCommand<ExpiredScreenView> {
        /**
         * Held so a deferred replay passes the same flag the presenter gave.
         */
        public final boolean finishPrevious;

        NavigateToTeamTrialExpiredScreenCommand(boolean finishPrevious) {
            super("navigateToTeamTrialExpiredScreen", OneExecutionStateStrategy.class);
            this.finishPrevious = finishPrevious;
        }

        @Override
        public void apply(ExpiredScreenView mvpView) {
            mvpView.navigateToTeamTrialExpiredScreen(finishPrevious);
        }
    }

    public class NavigateToPremiumExpiredScreenCommand extends ViewCommand<ExpiredScreenView> {
        public final boolean finishPrevious;

        NavigateToPremiumExpiredScreenCommand(boolean finishPrevious) {
            super("navigateToPremiumExpiredScreen", OneExecutionStateStrategy.class);
            this.finishPrevious = finishPrevious;
        }

        @Override
        public void apply(ExpiredScreenView mvpView) {
            mvpView.navigateToPremiumExpiredScreen(finishPrevious);
        }
    }
}
