/*
 * Records each call the presenter makes on the authentication screen as a command object and also
 * forwards it to the views attached right now, so that a view attached later can still receive it.
 * Every public method follows the same steps. It builds a command that holds its arguments and
 * passes it to the inherited viewCommands queue through beforeApply. It then calls the same method
 * directly on each attached view and finally calls afterApply. The strategy class given to each
 * command sets how long it stays queued: initView and initSSO stay and are replayed, while every
 * other command is removed after one delivery. When no view is attached, the method returns before
 * afterApply, so the command waits in the queue for the next view.
 */
package com.server.auditor.ssh.client.contracts.auth;

import android.content.Intent;

import com.nulabinc.zxcvbn.Strength;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Acts as the view on the presenter side, so the presenter never holds a screen object directly.
 * The inherited views set and the viewCommands queue are the only state that the methods below
 * share, and all of them read and change both in the same order.
 */
public class AuthViewState extends MvpViewState<AuthView> implements AuthView {
    /**
     * Carries no arguments, so replaying it on any later view makes exactly the same setup call as
     * the first delivery.
     */
    public class InitViewCommand extends ViewCommand<AuthView> {
        InitViewCommand() {
            // Under AddToEndSingleStrategy, a new command of this class replaces any earlier one
            // still in the queue and moves to the end. A view that reattaches therefore gets one
            // initView call, not one per earlier call, placed after the older commands still
            // queued.
            super("initView", AddToEndSingleStrategy.class);
        }

        /**
         * The queue calls this when it replays to a newly attached view. Views that are already
         * attached get the call from the direct loop in initView instead.
         */
        @Override
        public void apply(AuthView mvpView) {
            mvpView.initView();
        }
    }
    @Override
    public void initView() {

        // A new command object is built on every call, so each call's strategy decision is made
        // separately and no command instance is shared between calls.
        InitViewCommand command = new InitViewCommand();
        // This must run before delivery so the command is recorded even when the early return
        // below skips the loop. Moving it after the check would lose calls made while the screen
        // is detached.
        viewCommands.beforeApply(command);

        // With no view attached, nothing is delivered now. Because afterApply is also skipped, the
        // command stays in the queue until a view attaches.
        if (hasNotView()) {
            return;
        }

        // Attached views get the method directly rather than through command.apply, so each
        // attached view runs its implementation once per call here.
        for (AuthView mView : views) {
            mView.initView();
        }

        // For AddToEndSingleStrategy, this step leaves the command in place, which is what lets
        // initView be replayed on every later attachment.
        viewCommands.afterApply(command);

    }

    /**
     * Navigation carries no state worth restoring, so this command uses the one-shot strategy
     * instead of being replayed.
     */
    public class NavigateUpCommand extends ViewCommand<AuthView> {
        NavigateUpCommand() {
            // OneExecutionStateStrategy adds the command in beforeApply and removes it in
            // afterApply. A view that attaches after a delivery has already happened therefore
            // does not navigate up a second time.
            super("navigateUp", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.navigateUp();
        }
    }
    @Override
    public void navigateUp() {

        NavigateUpCommand command = new NavigateUpCommand();
        viewCommands.beforeApply(command);

        // Example: if this is called while the screen is detached, the command is kept. The next
        // view to attach navigates up once, and the command is then removed.
        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.navigateUp();
        }

        // Removes the delivered command from the queue; without this step, every later attachment
        // would navigate up again.
        viewCommands.afterApply(command);

    }

    /**
     * Shares the replayed strategy with initView, so both setup calls survive a detach and
     * reattach. Their order in the queue follows whichever was called last, because each new call
     * moves its command to the end.
     */
    public class InitSsoCommand extends ViewCommand<AuthView> {
        InitSsoCommand() {
            super("initSSO", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.initSSO();
        }
    }
    @Override
    public void initSSO() {

        // Like initView, calling this twice still leaves a single queued InitSsoCommand, so single
        // sign-on setup is replayed only once per attachment.
        InitSsoCommand command = new InitSsoCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.initSSO();
        }

        viewCommands.afterApply(command);

    }

    /**
     * One-shot: the hidden state it produces is not reapplied to a view that attaches later unless
     * another queued command sets it again.
     */
    public class HidePasswordViewsBeforeAnimationCommand extends ViewCommand<AuthView> {
        HidePasswordViewsBeforeAnimationCommand() {
            super("hidePasswordViewsBeforeAnimation", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.hidePasswordViewsBeforeAnimation();
        }
    }
    @Override
    public void hidePasswordViewsBeforeAnimation() {

        // If this is called while detached, the queued command reaches the next view in the order
        // it was queued relative to the other commands waiting.
        HidePasswordViewsBeforeAnimationCommand command = new HidePasswordViewsBeforeAnimationCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.hidePasswordViewsBeforeAnimation();
        }

        viewCommands.afterApply(command);

    }

    /**
     * Show and hide progress are separate one-shot commands. The queue therefore keeps whatever
     * pair of calls is still undelivered, not a single current state.
     */
    public class ShowProgressDialogCommand extends ViewCommand<AuthView> {
        ShowProgressDialogCommand() {
            super("showProgressDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.showProgressDialog();
        }
    }
    @Override
    public void showProgressDialog() {

        ShowProgressDialogCommand command = new ShowProgressDialogCommand();
        // Worked case: show while attached is delivered and then removed. Detach, call
        // hideProgressDialog, and the queue holds only the hide. When a view attaches, it receives
        // that hide once.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.showProgressDialog();
        }

        viewCommands.afterApply(command);

    }

    /**
     * Pairs with ShowProgressDialogCommand. Nothing here checks that a show came first, so a hide
     * can reach a view that never showed a dialog.
     */
    public class HideProgressDialogCommand extends ViewCommand<AuthView> {
        HideProgressDialogCommand() {
            super("hideProgressDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.hideProgressDialog();
        }
    }
    @Override
    public void hideProgressDialog() {

        HideProgressDialogCommand command = new HideProgressDialogCommand();
        viewCommands.beforeApply(command);

        // Calling show and then hide while detached queues both. The next view receives show
        // followed by hide, in that order.
        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.hideProgressDialog();
        }

        viewCommands.afterApply(command);

    }

    /**
     * One-shot, and repeated calls are not merged. Two failures while detached put two commands in
     * the queue, so the next view gets showUnexpectedError twice in a row.
     */
    public class ShowUnexpectedErrorCommand extends ViewCommand<AuthView> {
        ShowUnexpectedErrorCommand() {
            super("showUnexpectedError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.showUnexpectedError();
        }
    }
    @Override
    public void showUnexpectedError() {

        ShowUnexpectedErrorCommand command = new ShowUnexpectedErrorCommand();
        viewCommands.beforeApply(command);

        // Returning here keeps the error queued, so an error raised during a detach still reaches
        // the next view instead of being dropped.
        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.showUnexpectedError();
        }

        viewCommands.afterApply(command);

    }

    /**
     * Follows the same one-shot rule as the unexpected error. A network error is shown once on the
     * view attached at call time, or once on the next view if none is attached.
     */
    public class ShowNetworkErrorCommand extends ViewCommand<AuthView> {
        ShowNetworkErrorCommand() {
            super("showNetworkError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.showNetworkError();
        }
    }
    @Override
    public void showNetworkError() {

        ShowNetworkErrorCommand command = new ShowNetworkErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.showNetworkError();
        }

        viewCommands.afterApply(command);

    }

    /**
     * The flag is copied into a final field when the command is built, so a queued delivery passes
     * the value from the time of the call, not a later one.
     */
    public class UpdateRegisterButtonEnablingCommand extends ViewCommand<AuthView> {
        public final boolean enabled;

        UpdateRegisterButtonEnablingCommand(boolean enabled) {
            super("updateRegisterButtonEnabling", OneExecutionStateStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.updateRegisterButtonEnabling(enabled);
        }
    }
    @Override
    public void updateRegisterButtonEnabling(boolean enabled) {

        // Example: calling with false and then true while detached queues both commands. The next
        // view receives false and then true, ending with the button enabled.
        UpdateRegisterButtonEnablingCommand command = new UpdateRegisterButtonEnablingCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.updateRegisterButtonEnabling(enabled);
        }

        viewCommands.afterApply(command);

    }

    /**
     * No arguments. Once delivered, the title change is not replayed to views that attach later.
     */
    public class UpdateScreenTitleSignUpForSyncCommand extends ViewCommand<AuthView> {
        UpdateScreenTitleSignUpForSyncCommand() {
            super("updateScreenTitleSignUpForSync", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.updateScreenTitleSignUpForSync();
        }
    }
    @Override
    public void updateScreenTitleSignUpForSync() {

        UpdateScreenTitleSignUpForSyncCommand command = new UpdateScreenTitleSignUpForSyncCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.updateScreenTitleSignUpForSync();
        }

        viewCommands.afterApply(command);

    }

    /**
     * The enabled value travels in the command, so a queued delivery applies the value from each
     * call in order.
     */
    public class UpdateInputFieldsEnablingCommand extends ViewCommand<AuthView> {
        public final boolean enabled;

        UpdateInputFieldsEnablingCommand(boolean enabled) {
            super("updateInputFieldsEnabling", OneExecutionStateStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.updateInputFieldsEnabling(enabled);
        }
    }
    @Override
    public void updateInputFieldsEnabling(boolean enabled) {

        // Calls made while detached are all delivered in sequence when a view attaches. The last
        // call made is the one that decides the final enabled state.
        UpdateInputFieldsEnablingCommand command = new UpdateInputFieldsEnablingCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.updateInputFieldsEnabling(enabled);
        }

        viewCommands.afterApply(command);

    }

    /**
     * The visible flag is held per command. Repeated calls are not merged, so every queued value
     * is applied in turn.
     */
    public class UpdatePasswordViewsVisibilityCommand extends ViewCommand<AuthView> {
        public final boolean visible;

        UpdatePasswordViewsVisibilityCommand(boolean visible) {
            super("updatePasswordViewsVisibility", OneExecutionStateStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.updatePasswordViewsVisibility(visible);
        }
    }
    @Override
    public void updatePasswordViewsVisibility(boolean visible) {

        // A view attached after delivery does not receive this again, so the visibility it shows
        // depends on calls made after it attached.
        UpdatePasswordViewsVisibilityCommand command = new UpdatePasswordViewsVisibilityCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.updatePasswordViewsVisibility(visible);
        }

        viewCommands.afterApply(command);

    }

    /**
     * Works independently of the warning text, which is set separately by setPasswordWarning. The
     * two calls can reach the view in either order, depending on how the presenter calls them.
     */
    public class UpdatePasswordWarningVisibilityCommand extends ViewCommand<AuthView> {
        public final boolean visible;

        UpdatePasswordWarningVisibilityCommand(boolean visible) {
            super("updatePasswordWarningVisibility", OneExecutionStateStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.updatePasswordWarningVisibility(visible);
        }
    }
    @Override
    public void updatePasswordWarningVisibility(boolean visible) {

        // Queued while detached and removed after one delivery, as with every one-shot command
        // here.
        UpdatePasswordWarningVisibilityCommand command = new UpdatePasswordWarningVisibilityCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.updatePasswordWarningVisibility(visible);
        }

        viewCommands.afterApply(command);

    }

    /**
     * Controls only whether the score is shown. The score value itself arrives through
     * updatePasswordStrengthScore.
     */
    public class UpdatePasswordStrengthScoreVisibilityCommand extends ViewCommand<AuthView> {
        public final boolean visible;

        UpdatePasswordStrengthScoreVisibilityCommand(boolean visible) {
            super("updatePasswordStrengthScoreVisibility", OneExecutionStateStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.updatePasswordStrengthScoreVisibility(visible);
        }
    }
    @Override
    public void updatePasswordStrengthScoreVisibility(boolean visible) {

        // One-shot. Passing true while detached shows the score on the next attached view, and the
        // command is not repeated after that.
        UpdatePasswordStrengthScoreVisibilityCommand command = new UpdatePasswordStrengthScoreVisibilityCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.updatePasswordStrengthScoreVisibility(visible);
        }

        viewCommands.afterApply(command);

    }

    /**
     * Visibility of the first suggestion is set apart from its text in setFirstSuggestion, so each
     * of the two is queued and delivered on its own.
     */
    public class UpdateFirstSuggestionVisibilityCommand extends ViewCommand<AuthView> {
        public final boolean visible;

        UpdateFirstSuggestionVisibilityCommand(boolean visible) {
            super("updateFirstSuggestionVisibility", OneExecutionStateStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.updateFirstSuggestionVisibility(visible);
        }
    }
    @Override
    public void updateFirstSuggestionVisibility(boolean visible) {

        // The flag is kept in the command until delivery, so it reaches the view unchanged even if
        // later calls pass other values.
        UpdateFirstSuggestionVisibilityCommand command = new UpdateFirstSuggestionVisibilityCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.updateFirstSuggestionVisibility(visible);
        }

        viewCommands.afterApply(command);

    }

    /**
     * Mirrors the first-suggestion visibility command for the second suggestion, under the same
     * one-shot rule.
     */
    public class UpdateSecondSuggestionVisibilityCommand extends ViewCommand<AuthView> {
        public final boolean visible;

        UpdateSecondSuggestionVisibilityCommand(boolean visible) {
            super("updateSecondSuggestionVisibility", OneExecutionStateStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.updateSecondSuggestionVisibility(visible);
        }
    }
    @Override
    public void updateSecondSuggestionVisibility(boolean visible) {

        // Each call adds its own command, so toggling several times while detached replays every
        // toggle in order.
        UpdateSecondSuggestionVisibilityCommand command = new UpdateSecondSuggestionVisibilityCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.updateSecondSuggestionVisibility(visible);
        }

        viewCommands.afterApply(command);

    }

    /**
     * The boolean is passed straight through to the view with no change or check.
     */
    public class UpdateHowDoWeKnowVisibilityCommand extends ViewCommand<AuthView> {
        public final boolean visible;

        UpdateHowDoWeKnowVisibilityCommand(boolean visible) {
            super("updateHowDoWeKnowVisibility", OneExecutionStateStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.updateHowDoWeKnowVisibility(visible);
        }
    }
    @Override
    public void updateHowDoWeKnowVisibility(boolean visible) {

        // Delivered once to every view attached at call time. If none is attached, it is delivered
        // once to the next view that attaches.
        UpdateHowDoWeKnowVisibilityCommand command = new UpdateHowDoWeKnowVisibilityCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.updateHowDoWeKnowVisibility(visible);
        }

        viewCommands.afterApply(command);

    }

    /**
     * Stores the string reference exactly as given. A null email is passed through to the view
     * without any check here.
     */
    public class UpdateEmailFieldCommand extends ViewCommand<AuthView> {
        public final String email;

        UpdateEmailFieldCommand(String email) {
            super("updateEmailField", OneExecutionStateStrategy.class);
            this.email = email;
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.updateEmailField(email);
        }
    }
    @Override
    public void updateEmailField(String email) {

        // One-shot, so the email text is not pushed again when a view reattaches; later
        // attachments see only calls made after this one was delivered.
        UpdateEmailFieldCommand command = new UpdateEmailFieldCommand(email);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.updateEmailField(email);
        }

        viewCommands.afterApply(command);

    }

    /**
     * Visibility of the button and of its progress indicator are separate commands, so the
     * presenter must send both to swap one for the other.
     */
    public class UpdateHibpButtonVisibilityCommand extends ViewCommand<AuthView> {
        public final boolean visible;

        UpdateHibpButtonVisibilityCommand(boolean visible) {
            super("updateHibpButtonVisibility", OneExecutionStateStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.updateHibpButtonVisibility(visible);
        }
    }
    @Override
    public void updateHibpButtonVisibility(boolean visible) {

        // Delivered once. If called while detached, it waits in the queue until a view attaches.
        UpdateHibpButtonVisibilityCommand command = new UpdateHibpButtonVisibilityCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.updateHibpButtonVisibility(visible);
        }

        viewCommands.afterApply(command);

    }

    /**
     * Queued and delivered on its own, with no link to the button visibility command, so the two
     * may arrive in whatever order the presenter called them.
     */
    public class UpdateHibpCheckingProgressVisibilityCommand extends ViewCommand<AuthView> {
        public final boolean visible;

        UpdateHibpCheckingProgressVisibilityCommand(boolean visible) {
            super("updateHibpCheckingProgressVisibility", OneExecutionStateStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.updateHibpCheckingProgressVisibility(visible);
        }
    }
    @Override
    public void updateHibpCheckingProgressVisibility(boolean visible) {

        // Example: progress set to true, then to false while detached. The next view receives true
        // and then false, and ends with the indicator hidden.
        UpdateHibpCheckingProgressVisibilityCommand command = new UpdateHibpCheckingProgressVisibilityCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.updateHibpCheckingProgressVisibility(visible);
        }

        viewCommands.afterApply(command);

    }

    /**
     * Opening a link is an action, so the one-shot strategy keeps it from happening again each
     * time a view attaches.
     */
    public class OpenPasswordRequirementLinkCommand extends ViewCommand<AuthView> {
        OpenPasswordRequirementLinkCommand() {
            super("openPasswordRequirementLink", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.openPasswordRequirementLink();
        }
    }
    @Override
    public void openPasswordRequirementLink() {

        // A request made while detached is carried out once, by whichever view attaches next.
        OpenPasswordRequirementLinkCommand command = new OpenPasswordRequirementLinkCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.openPasswordRequirementLink();
        }

        viewCommands.afterApply(command);

    }

    /**
     * Same one-shot handling as the password requirement link, for the second link action.
     */
    public class OpenHowDoWeKnowLinkCommand extends ViewCommand<AuthView> {
        OpenHowDoWeKnowLinkCommand() {
            super("openHowDoWeKnowLink", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.openHowDoWeKnowLink();
        }
    }
    @Override
    public void openHowDoWeKnowLink() {

        // Calling this twice before delivery queues two commands, so the view is asked to open the
        // link twice.
        OpenHowDoWeKnowLinkCommand command = new OpenHowDoWeKnowLinkCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.openHowDoWeKnowLink();
        }

        viewCommands.afterApply(command);

    }

    /**
     * The result code is stored as an int and passed through unchanged. What each value means is
     * left to the view.
     */
    public class FinishWithResultCommand extends ViewCommand<AuthView> {
        public final int result;

        FinishWithResultCommand(int result) {
            super("finishWithResult", OneExecutionStateStrategy.class);
            this.result = result;
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.finishWithResult(result);
        }
    }
    @Override
    public void finishWithResult(int result) {

        // If the screen is detached, finishing is postponed until a view attaches. That view then
        // receives the result once, and the command is removed.
        FinishWithResultCommand command = new FinishWithResultCommand(result);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.finishWithResult(result);
        }

        viewCommands.afterApply(command);

    }

    /**
     * The message string is held by reference until delivery and passed to the view unchanged.
     */
    public class ShowInfoSnackBarCommand extends ViewCommand<AuthView> {
        public final String message;

        ShowInfoSnackBarCommand(String message) {
            super("showInfoSnackBar", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.showInfoSnackBar(message);
        }
    }
    @Override
    public void showInfoSnackBar(String message) {

        // Every call adds its own command, so several messages sent while detached all reach the
        // next view in order.
        ShowInfoSnackBarCommand command = new ShowInfoSnackBarCommand(message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.showInfoSnackBar(message);
        }

        viewCommands.afterApply(command);

    }

    /**
     * Kept apart from the info snackbar so the view can handle the two kinds of message
     * differently. The queueing rules are the same for both.
     */
    public class ShowErrorSnackBarCommand extends ViewCommand<AuthView> {
        public final String message;

        ShowErrorSnackBarCommand(String message) {
            super("showErrorSnackBar", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.showErrorSnackBar(message);
        }
    }
    @Override
    public void showErrorSnackBar(String message) {

        // One-shot: a shown error message is not repeated when the screen is recreated.
        ShowErrorSnackBarCommand command = new ShowErrorSnackBarCommand(message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.showErrorSnackBar(message);
        }

        viewCommands.afterApply(command);

    }

    /**
     * Holds the Intent reference it was given; no copy is made here. Any change to that Intent
     * object before a queued delivery is seen by the view.
     */
    public class StartGoogleSignOnProcessCommand extends ViewCommand<AuthView> {
        public final Intent intent;

        StartGoogleSignOnProcessCommand(Intent intent) {
            super("startGoogleSignOnProcess", OneExecutionStateStrategy.class);
            this.intent = intent;
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.startGoogleSignOnProcess(intent);
        }
    }
    @Override
    public void startGoogleSignOnProcess(Intent intent) {

        // Starting the sign-on flow is an action, so it runs once per call on the attached views,
        // or once on the next view if none is attached.
        StartGoogleSignOnProcessCommand command = new StartGoogleSignOnProcessCommand(intent);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.startGoogleSignOnProcess(intent);
        }

        viewCommands.afterApply(command);

    }

    /**
     * No arguments. The view decides how the attempt is carried out, and this command only asks
     * for it once.
     */
    public class TryToAuthenticateWithGoogleCommand extends ViewCommand<AuthView> {
        TryToAuthenticateWithGoogleCommand() {
            super("tryToAuthenticateWithGoogle", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.tryToAuthenticateWithGoogle();
        }
    }
    @Override
    public void tryToAuthenticateWithGoogle() {

        // If this is called while detached, the attempt starts when a view next attaches, and it
        // is not repeated after that.
        TryToAuthenticateWithGoogleCommand command = new TryToAuthenticateWithGoogleCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.tryToAuthenticateWithGoogle();
        }

        viewCommands.afterApply(command);

    }

    /**
     * Same one-shot request pattern as the other provider, for a different sign-in path.
     */
    public class TryToAuthenticateWithAppleCommand extends ViewCommand<AuthView> {
        TryToAuthenticateWithAppleCommand() {
            super("tryToAuthenticateWithApple", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.tryToAuthenticateWithApple();
        }
    }
    @Override
    public void tryToAuthenticateWithApple() {

        // Delivered directly to attached views. Otherwise it stays queued until one attaches.
        TryToAuthenticateWithAppleCommand command = new TryToAuthenticateWithAppleCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.tryToAuthenticateWithApple();
        }

        viewCommands.afterApply(command);

    }

    /**
     * A one-shot sign-out request. A view attaching later does not repeat it, so the sign-out
     * happens once per call.
     */
    public class MakeFirebaseAuthManagerSignedOutCommand extends ViewCommand<AuthView> {
        MakeFirebaseAuthManagerSignedOutCommand() {
            super("makeFirebaseAuthManagerSignedOut", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.makeFirebaseAuthManagerSignedOut();
        }
    }
    @Override
    public void makeFirebaseAuthManagerSignedOut() {

        // Built and queued before the view check, so the request survives a detach instead of
        // being lost.
        MakeFirebaseAuthManagerSignedOutCommand command = new MakeFirebaseAuthManagerSignedOutCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.makeFirebaseAuthManagerSignedOut();
        }

        viewCommands.afterApply(command);

    }

    /**
     * Issued separately from the other sign-out, so the presenter must call both when both kinds
     * of session have to end.
     */
    public class MakeGoogleClientSignedOutCommand extends ViewCommand<AuthView> {
        MakeGoogleClientSignedOutCommand() {
            super("makeGoogleClientSignedOut", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.makeGoogleClientSignedOut();
        }
    }
    @Override
    public void makeGoogleClientSignedOut() {

        // Each call creates and queues its own command, so calling this twice while detached asks
        // the view to sign out twice.
        MakeGoogleClientSignedOutCommand command = new MakeGoogleClientSignedOutCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.makeGoogleClientSignedOut();
        }

        viewCommands.afterApply(command);

    }

    /**
     * One-shot, so the dialog is not shown again on each reattachment after it has been delivered
     * once.
     */
    public class ShowExistingAccountDialogCommand extends ViewCommand<AuthView> {
        ShowExistingAccountDialogCommand() {
            super("showExistingAccountDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.showExistingAccountDialog();
        }
    }
    @Override
    public void showExistingAccountDialog() {

        // A request made while detached shows the dialog on the next attached view.
        ShowExistingAccountDialogCommand command = new ShowExistingAccountDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.showExistingAccountDialog();
        }

        viewCommands.afterApply(command);

    }

    /**
     * The suggestion text is stored as given, null included, and passed unchanged to the view.
     */
    public class SetFirstSuggestionCommand extends ViewCommand<AuthView> {
        public final String suggestion;

        SetFirstSuggestionCommand(String suggestion) {
            super("setFirstSuggestion", OneExecutionStateStrategy.class);
            this.suggestion = suggestion;
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.setFirstSuggestion(suggestion);
        }
    }
    @Override
    public void setFirstSuggestion(String suggestion) {

        // Text and visibility of a suggestion come through different commands, so each one's
        // queued order follows the presenter's calls.
        SetFirstSuggestionCommand command = new SetFirstSuggestionCommand(suggestion);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.setFirstSuggestion(suggestion);
        }

        viewCommands.afterApply(command);

    }

    /**
     * Same shape as the first suggestion command, for the second slot.
     */
    public class SetSecondSuggestionCommand extends ViewCommand<AuthView> {
        public final String suggestion;

        SetSecondSuggestionCommand(String suggestion) {
            super("setSecondSuggestion", OneExecutionStateStrategy.class);
            this.suggestion = suggestion;
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.setSecondSuggestion(suggestion);
        }
    }
    @Override
    public void setSecondSuggestion(String suggestion) {

        // One-shot: a view that reattaches does not get this text back from the queue.
        SetSecondSuggestionCommand command = new SetSecondSuggestionCommand(suggestion);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.setSecondSuggestion(suggestion);
        }

        viewCommands.afterApply(command);

    }

    /**
     * Captures all four arguments as final fields so a queued delivery passes the same values.
     * apply hands them to the view in the order the constructor took them.
     */
    public class ShowSingleSignOnSignUpScreenCommand extends ViewCommand<AuthView> {
        public final String email;
        public final String domain;
        public final int providerId;
        public final int requestCode;

        ShowSingleSignOnSignUpScreenCommand(String email, String domain, int providerId, int requestCode) {
            super("showSingleSignOnSignUpScreen", OneExecutionStateStrategy.class);
            this.email = email;
            this.domain = domain;
            this.providerId = providerId;
            this.requestCode = requestCode;
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.showSingleSignOnSignUpScreen(email, domain, providerId, requestCode);
        }
    }
    @Override
    public void showSingleSignOnSignUpScreen(String email, String domain, int providerId, int requestCode) {

        // If called while detached, navigation to this screen happens once, when the next view
        // attaches. The requestCode passed then is the one from this call.
        ShowSingleSignOnSignUpScreenCommand command = new ShowSingleSignOnSignUpScreenCommand(email, domain, providerId, requestCode);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.showSingleSignOnSignUpScreen(email, domain, providerId, requestCode);
        }

        viewCommands.afterApply(command);

    }

    /**
     * Matches the sign-up variant, except that a recoverable flag replaces the request code. Both
     * pass the email, domain and provider id unchanged.
     */
    public class ShowSingleSignOnSignInScreenCommand extends ViewCommand<AuthView> {
        public final String email;
        public final String domain;
        public final int providerId;
        public final boolean recoverable;

        ShowSingleSignOnSignInScreenCommand(String email, String domain, int providerId, boolean recoverable) {
            super("showSingleSignOnSignInScreen", OneExecutionStateStrategy.class);
            this.email = email;
            this.domain = domain;
            this.providerId = providerId;
            this.recoverable = recoverable;
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.showSingleSignOnSignInScreen(email, domain, providerId, recoverable);
        }
    }
    @Override
    public void showSingleSignOnSignInScreen(String email, String domain, int providerId, boolean recoverable) {

        // Delivered once. A detached call is kept until a view attaches and is then removed after
        // that delivery.
        ShowSingleSignOnSignInScreenCommand command = new ShowSingleSignOnSignInScreenCommand(email, domain, providerId, recoverable);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.showSingleSignOnSignInScreen(email, domain, providerId, recoverable);
        }

        viewCommands.afterApply(command);

    }


    /**
     * The message string goes unchanged to the view. Nothing here clears an earlier field error,
     * so clearing is left to later calls.
     */
    public class ShowEmailFieldErrorCommand extends ViewCommand<AuthView> {
        public final String message;

        ShowEmailFieldErrorCommand(String message) {
            super("showEmailFieldError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.showEmailFieldError(message);
        }
    }
    @Override
    public void showEmailFieldError(String message) {

        // Two errors raised while detached both reach the next view in order, so the second
        // message arrives after the first.
        ShowEmailFieldErrorCommand command = new ShowEmailFieldErrorCommand(message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.showEmailFieldError(message);
        }

        viewCommands.afterApply(command);

    }

    /**
     * No arguments: the view chooses what to show for this error.
     */
    public class ShowInvalidCredentialsErrorCommand extends ViewCommand<AuthView> {
        ShowInvalidCredentialsErrorCommand() {
            super("showInvalidCredentialsError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.showInvalidCredentialsError();
        }
    }
    @Override
    public void showInvalidCredentialsError() {

        // One-shot, like the other error commands, so the error is not shown again when the screen
        // reattaches.
        ShowInvalidCredentialsErrorCommand command = new ShowInvalidCredentialsErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.showInvalidCredentialsError();
        }

        viewCommands.afterApply(command);

    }

    /**
     * Held as a boxed Integer and never unboxed here, so a null value reaches the view without an
     * exception from this class.
     */
    public class ShowAuthBlockedDialogCommand extends ViewCommand<AuthView> {
        public final Integer blockedSeconds;

        ShowAuthBlockedDialogCommand(Integer blockedSeconds) {
            super("showAuthBlockedDialog", OneExecutionStateStrategy.class);
            this.blockedSeconds = blockedSeconds;
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.showAuthBlockedDialog(blockedSeconds);
        }
    }
    @Override
    public void showAuthBlockedDialog(Integer blockedSeconds) {

        // The blocked duration is stored when the call is made. A delayed delivery passes the
        // original number of seconds, not a count reduced by the time spent waiting.
        ShowAuthBlockedDialogCommand command = new ShowAuthBlockedDialogCommand(blockedSeconds);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.showAuthBlockedDialog(blockedSeconds);
        }

        viewCommands.afterApply(command);

    }

    /**
     * Unlike the blocked dialog, this duration is a primitive int, so null cannot be passed.
     */
    public class ShowThrottlingErrorCommand extends ViewCommand<AuthView> {
        public final int seconds;

        ShowThrottlingErrorCommand(int seconds) {
            super("showThrottlingError", OneExecutionStateStrategy.class);
            this.seconds = seconds;
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.showThrottlingError(seconds);
        }
    }
    @Override
    public void showThrottlingError(int seconds) {

        // Example: calling this with 30 while detached makes the next view receive
        // showThrottlingError(30) once, however long after the call it attaches.
        ShowThrottlingErrorCommand command = new ShowThrottlingErrorCommand(seconds);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.showThrottlingError(seconds);
        }

        viewCommands.afterApply(command);

    }

    /**
     * No arguments. It is one-shot, so the error shows once per call.
     */
    public class ShowReCaptchaErrorCommand extends ViewCommand<AuthView> {
        ShowReCaptchaErrorCommand() {
            super("showReCaptchaError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.showReCaptchaError();
        }
    }
    @Override
    public void showReCaptchaError() {

        // Queued before the view check, so a failure during a detach still reaches the next view.
        ShowReCaptchaErrorCommand command = new ShowReCaptchaErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.showReCaptchaError();
        }

        viewCommands.afterApply(command);

    }

    /**
     * The command's tag spells HIBP in capitals, matching the view method it calls. With this
     * strategy the tag plays no part in how the command is queued or removed.
     */
    public class ShowHibpCheckingErrorCommand extends ViewCommand<AuthView> {
        ShowHibpCheckingErrorCommand() {
            super("showHIBPCheckingError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.showHIBPCheckingError();
        }
    }
    @Override
    public void showHIBPCheckingError() {

        // Delivered directly if views are attached. Otherwise it waits in the queue and is removed
        // after its single delivery.
        ShowHibpCheckingErrorCommand command = new ShowHibpCheckingErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.showHIBPCheckingError();
        }

        viewCommands.afterApply(command);

    }

    /**
     * A one-shot prompt with no arguments.
     */
    public class ShowHibpCheckingSuggestionCommand extends ViewCommand<AuthView> {
        ShowHibpCheckingSuggestionCommand() {
            super("showHibpCheckingSuggestion", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.showHibpCheckingSuggestion();
        }
    }
    @Override
    public void showHibpCheckingSuggestion() {

        // Calling this twice before delivery queues both commands, so the view receives the
        // suggestion twice.
        ShowHibpCheckingSuggestionCommand command = new ShowHibpCheckingSuggestionCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.showHibpCheckingSuggestion();
        }

        viewCommands.afterApply(command);

    }

    /**
     * The warning text is stored as given and delivered with its own command. Its visibility comes
     * from updatePasswordWarningVisibility.
     */
    public class SetPasswordWarningCommand extends ViewCommand<AuthView> {
        public final String warning;

        SetPasswordWarningCommand(String warning) {
            super("setPasswordWarning", OneExecutionStateStrategy.class);
            this.warning = warning;
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.setPasswordWarning(warning);
        }
    }
    @Override
    public void setPasswordWarning(String warning) {

        // Each call's text is delivered in order, so the last call before attachment decides what
        // the view finally shows.
        SetPasswordWarningCommand command = new SetPasswordWarningCommand(warning);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.setPasswordWarning(warning);
        }

        viewCommands.afterApply(command);

    }

    /**
     * A one-shot action. Clearing is not repeated when a view attaches after the command was
     * delivered.
     */
    public class ClearPasswordInputFieldCommand extends ViewCommand<AuthView> {
        ClearPasswordInputFieldCommand() {
            super("clearPasswordInputField", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.clearPasswordInputField();
        }
    }
    @Override
    public void clearPasswordInputField() {

        // If this is called while detached, the next view clears its password field once, at its
        // place in the queue order.
        ClearPasswordInputFieldCommand command = new ClearPasswordInputFieldCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.clearPasswordInputField();
        }

        viewCommands.afterApply(command);

    }

    /**
     * Showing the challenge is an action, so the one-shot strategy keeps it from reappearing on
     * every reattachment.
     */
    public class ShowReCaptchaCommand extends ViewCommand<AuthView> {
        ShowReCaptchaCommand() {
            super("showReCaptcha", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.showReCaptcha();
        }
    }
    @Override
    public void showReCaptcha() {

        // Two requests made before delivery queue two commands, so the view is asked to show the
        // challenge twice.
        ShowReCaptchaCommand command = new ShowReCaptchaCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.showReCaptcha();
        }

        viewCommands.afterApply(command);

    }

    /**
     * Captures the login string and the integer mode. What the mode values mean is defined by the
     * view, not here.
     */
    public class ShowLoginScreenCommand extends ViewCommand<AuthView> {
        public final String login;
        public final int mode;

        ShowLoginScreenCommand(String login, int mode) {
            super("showLoginScreen", OneExecutionStateStrategy.class);
            this.login = login;
            this.mode = mode;
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.showLoginScreen(login, mode);
        }
    }
    @Override
    public void showLoginScreen(String login, int mode) {

        // Navigation happens once. If this is called while detached, the next view opens the login
        // screen with the login and mode from this call.
        ShowLoginScreenCommand command = new ShowLoginScreenCommand(login, mode);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.showLoginScreen(login, mode);
        }

        viewCommands.afterApply(command);

    }

    /**
     * No arguments; it asks once for the next screen.
     */
    public class ShowSyncKeysAndIdentitiesScreenCommand extends ViewCommand<AuthView> {
        ShowSyncKeysAndIdentitiesScreenCommand() {
            super("showSyncKeysAndIdentitiesScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.showSyncKeysAndIdentitiesScreen();
        }
    }
    @Override
    public void showSyncKeysAndIdentitiesScreen() {

        // Queued before the view check, so navigation requested during a detach happens when a
        // view attaches.
        ShowSyncKeysAndIdentitiesScreenCommand command = new ShowSyncKeysAndIdentitiesScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.showSyncKeysAndIdentitiesScreen();
        }

        viewCommands.afterApply(command);

    }

    /**
     * Holds the Strength object reference from the zxcvbn library, not a copy, so a queued
     * delivery gives the view that same object.
     */
    public class UpdatePasswordStrengthScoreCommand extends ViewCommand<AuthView> {
        public final Strength strength;

        UpdatePasswordStrengthScoreCommand(Strength strength) {
            super("updatePasswordStrengthScore", OneExecutionStateStrategy.class);
            this.strength = strength;
        }

        @Override
        public void apply(AuthView mvpView) {
            mvpView.updatePasswordStrengthScore(strength);
        }
    }
    @Override
    public void updatePasswordStrengthScore(Strength strength) {

        // Each new password evaluation adds its own command. Scores computed while detached all
        // reach the next view, and the last one delivered is the score it shows.
        UpdatePasswordStrengthScoreCommand command = new UpdatePasswordStrengthScoreCommand(strength);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AuthView mView : views) {
            mView.updatePasswordStrengthScore(strength);
        }

        viewCommands.afterApply(command);

    }
}
