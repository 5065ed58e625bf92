/*
 * Moxy view state for LoginView, including the navigateUp and initView it inherits from
 * NavigableView. Every method follows one pattern. It builds a command that carries the arguments,
 * queues it with beforeApply, returns early if no view is attached, and otherwise calls every
 * attached view and then afterApply. Commands left in the queue are replayed when a view attaches.
 * initView and prepareViewForSSO use add-to-end-single and so are kept for later views. All the
 * others use one-execution and are dropped once delivered.
 */
package com.server.auditor.ssh.client.views;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class LoginViewState extends MvpViewState<LoginView>
        implements LoginView {

    @Override
    public void navigateUp() {
        // navigateUp uses one-execution as declared in NavigableView, so a navigation requested
        // while no view is attached fires once when the next view attaches.
        NavigateUpCommand command = new NavigateUpCommand();
        this.viewCommands.beforeApply(command);
        // Returning before afterApply keeps the command queued for the next attach; each method
        // below repeats this guard.
        if (this.hasNotView()) return;

        // Each attached view receives the call in the order the views set yields them.
        for (LoginView view : this.views) {
            view.navigateUp();
        }

        // Once delivered, the one-execution command leaves the queue here, so a view that attaches
        // afterwards does not navigate again.
        this.viewCommands.afterApply(command);
    }

    @Override
    public void initView() {
        // initView follows NavigableView's add-to-end-single annotation: repeated calls leave a
        // single queued entry, and it is never removed.
        InitViewCommand command = new InitViewCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) return;

        for (LoginView view : this.views) {
            view.initView();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showPasswordFieldError(String message) {
        // The message is captured in the command, so a view that receives it on replay shows the
        // same text as one that was attached at call time.
        ShowPasswordFieldErrorCommand command = new ShowPasswordFieldErrorCommand(message);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) return;

        for (LoginView view : this.views) {
            view.showPasswordFieldError(message);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showInvalidPasswordError() {
        ShowInvalidPasswordErrorCommand command = new ShowInvalidPasswordErrorCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) return;

        for (LoginView view : this.views) {
            view.showInvalidPasswordError();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void updateEmailField(String email) {
        // updateEmailField is one-execution, so a view that attaches after delivery does not get
        // the email again; only a call made while detached waits for it.
        UpdateEmailFieldCommand command = new UpdateEmailFieldCommand(email);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) return;

        for (LoginView view : this.views) {
            view.updateEmailField(email);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void prepareViewForSSO() {
        // prepareViewForSSO is the only add-to-end-single method that LoginView declares itself,
        // so once called it reaches every view that attaches later, and repeated calls collapse to
        // one queued entry.
        PrepareViewForSSOCommand command = new PrepareViewForSSOCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) return;

        for (LoginView view : this.views) {
            view.prepareViewForSSO();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showUserScheduledToDeleteDialog(String email) {
        ShowUserScheduledToDeleteDialogCommand command = new ShowUserScheduledToDeleteDialogCommand(email);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) return;

        for (LoginView view : this.views) {
            view.showUserScheduledToDeleteDialog(email);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showNetworkError() {
        ShowNetworkErrorCommand command = new ShowNetworkErrorCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) return;

        for (LoginView view : this.views) {
            view.showNetworkError();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showUnexpectedError() {
        ShowUnexpectedErrorCommand command = new ShowUnexpectedErrorCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) return;

        for (LoginView view : this.views) {
            view.showUnexpectedError();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showProgressDialog() {
        // Show and hide progress are separate one-execution commands that queue in call order. If
        // both are called while no view is attached, a view that attaches then gets show followed
        // by hide.
        ShowProgressDialogCommand command = new ShowProgressDialogCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) return;

        for (LoginView view : this.views) {
            view.showProgressDialog();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void hideProgressDialog() {
        HideProgressDialogCommand command = new HideProgressDialogCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) return;

        for (LoginView view : this.views) {
            view.hideProgressDialog();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showRequireTwoFactorVerificationScreen(String email, String password) {
        // The email and password both travel in the command, so a view that receives it by replay
        // gets the identical pair.
        ShowRequireTwoFactorVerificationScreenCommand command = new ShowRequireTwoFactorVerificationScreenCommand(email, password);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) return;

        for (LoginView view : this.views) {
            view.showRequireTwoFactorVerificationScreen(email, password);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void finishFlow() {
        FinishFlowCommand command = new FinishFlowCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) return;

        for (LoginView view : this.views) {
            view.finishFlow();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showLoginIsBlocked(Integer waitTimeInSeconds) {
        // waitTimeInSeconds is boxed and is passed on without unboxing here, so a null value
        // reaches the views unchanged.
        ShowLoginIsBlockedCommand command = new ShowLoginIsBlockedCommand(waitTimeInSeconds);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) return;

        for (LoginView view : this.views) {
            view.showLoginIsBlocked(waitTimeInSeconds);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showInvalidPassphraseError() {
        ShowInvalidPassphraseErrorCommand command = new ShowInvalidPassphraseErrorCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) return;

        for (LoginView view : this.views) {
            view.showInvalidPassphraseError();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void finishFlowWithSuccess() {
        // finishFlowWithSuccess is a command separate from finishFlow, so queuing one neither
        // replaces nor removes the other.
        FinishFlowWithSuccessCommand command = new FinishFlowWithSuccessCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) return;

        for (LoginView view : this.views) {
            view.finishFlowWithSuccess();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void makeLogout() {
        // makeLogout is one-execution, so it reaches at most one round of views: those attached at
        // call time, or else the first view to attach afterwards.
        MakeLogoutCommand command = new MakeLogoutCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) return;

        for (LoginView view : this.views) {
            view.makeLogout();
        }

        this.viewCommands.afterApply(command);
    }

    public class NavigateUpCommand extends ViewCommand<LoginView> {

        /**
         * The tag matters only for strategies that match by name; one-execution removes the
         * command by identity after delivery.
         */
        NavigateUpCommand() {
            super("navigateUp", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(LoginView view) {
            view.navigateUp();
        }
    }

    public class InitViewCommand extends ViewCommand<LoginView> {

        InitViewCommand() {
            // add-to-end-single uses this initView tag to find and replace an earlier queued
            // initView command.
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(LoginView view) {
            view.initView();
        }
    }

    public class ShowInvalidPasswordErrorCommand extends ViewCommand<LoginView> {

        ShowInvalidPasswordErrorCommand() {
            super("showInvalidPasswordError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(LoginView view) {
            view.showInvalidPasswordError();
        }
    }

    public class ShowInvalidPassphraseErrorCommand extends ViewCommand<LoginView> {

        ShowInvalidPassphraseErrorCommand() {
            super("showInvalidPassphraseError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(LoginView view) {
            view.showInvalidPassphraseError();
        }
    }

    public class FinishFlowWithSuccessCommand extends ViewCommand<LoginView> {

        FinishFlowWithSuccessCommand() {
            super("finishFlowWithSuccess", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(LoginView view) {
            view.finishFlowWithSuccess();
        }
    }

    public class FinishFlowCommand extends ViewCommand<LoginView> {

        FinishFlowCommand() {
            super("finishFlow", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(LoginView view) {
            view.finishFlow();
        }
    }

    public class UpdateEmailFieldCommand extends ViewCommand<LoginView> {
        /**
         * Each command stores its arguments in final fields, so replay uses the values from call
         * time.
         */
        public final String email;

        UpdateEmailFieldCommand(String email) {
            super("updateEmailField", OneExecutionStateStrategy.class);
            this.email = email;
        }

        @Override
        public void apply(LoginView view) {
            view.updateEmailField(email);
        }
    }

    public class ShowUserScheduledToDeleteDialogCommand extends ViewCommand<LoginView> {
        public final String email;

        ShowUserScheduledToDeleteDialogCommand(String email) {
            super("showUserScheduledToDeleteDialog", OneExecutionStateStrategy.class);
            this.email = email;
        }

        @Override
        public void apply(LoginView view) {
            view.showUserScheduledToDeleteDialog(email);
        }
    }

    public class ShowLoginIsBlockedCommand extends ViewCommand<LoginView> {
        /**
         * Kept boxed to match the interface, so null is a possible stored value.
         */
        public final Integer waitTimeInSeconds;

        ShowLoginIsBlockedCommand(Integer waitTimeInSeconds) {
            super("showLoginIsBlocked", OneExecutionStateStrategy.class);
            this.waitTimeInSeconds = waitTimeInSeconds;
        }

        @Override
        public void apply(LoginView view) {
            view.showLoginIsBlocked(waitTimeInSeconds);
        }
    }

    public class MakeLogoutCommand extends ViewCommand<LoginView> {

        MakeLogoutCommand() {
            super("makeLogout", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(LoginView view) {
            view.makeLogout();
        }
    }

    /**
     * Like every command here, this is an inner class, so each instance also holds a reference to
     * the LoginViewState that created it.
     */
    public class ShowRequireTwoFactorVerificationScreenCommand extends ViewCommand<LoginView> {
        public final String email;
        public final String password;

        ShowRequireTwoFactorVerificationScreenCommand(String email, String password) {
            super("showRequireTwoFactorVerificationScreen", OneExecutionStateStrategy.class);
            this.email = email;
            this.password = password;
        }

        @Override
        public void apply(LoginView view) {
            view.showRequireTwoFactorVerificationScreen(email, password);
        }
    }

    public class ShowPasswordFieldErrorCommand extends ViewCommand<LoginView> {
        public final String message;

        ShowPasswordFieldErrorCommand(String message) {
            super("showPasswordFieldError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(LoginView view) {
            view.showPasswordFieldError(message);
        }
    }

    public class ShowNetworkErrorCommand extends ViewCommand<LoginView> {

        ShowNetworkErrorCommand() {
            super("showNetworkError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(LoginView view) {
            view.showNetworkError();
        }
    }

    public class ShowUnexpectedErrorCommand extends ViewCommand<LoginView> {

        ShowUnexpectedErrorCommand() {
            super("showUnexpectedError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(LoginView view) {
            view.showUnexpectedError();
        }
    }

    public class HideProgressDialogCommand extends ViewCommand<LoginView> {

        HideProgressDialogCommand() {
            super("hideProgressDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(LoginView view) {
            view.hideProgressDialog();
        }
    }

    public class ShowProgressDialogCommand extends ViewCommand<LoginView> {

        ShowProgressDialogCommand() {
            super("showProgressDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(LoginView view) {
            view.showProgressDialog();
        }
    }

    public class PrepareViewForSSOCommand extends ViewCommand<LoginView> {

        PrepareViewForSSOCommand() {
            // This add-to-end-single tag keeps at most one prepareViewForSSO in the queue, and
            // that entry is replayed on every attach.
            super("prepareViewForSSO", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(LoginView view) {
            view.prepareViewForSSO();
        }
    }
}
