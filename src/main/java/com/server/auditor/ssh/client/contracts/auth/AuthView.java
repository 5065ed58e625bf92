/*
 * Lists every action the sign-up presenter can ask of its screen. These cover set-up, progress,
 * enabling and visibility of inputs, password-strength feedback and the HIBP check, Google, Apple
 * and single sign-on starts, error messages, and navigation onward. Most methods take a plain flag
 * or string, so the presenter drives the screen through small calls rather than handing over a
 * model.
 */
package com.server.auditor.ssh.client.contracts.auth;

import android.content.Intent;

import com.nulabinc.zxcvbn.Strength;

import moxy.MvpView;

/**
 * The sign-up screen as its presenter sees it; AuthViewState records and replays these calls.
 */
public interface AuthView extends MvpView {
    void initView();
    void navigateUp();
    void initSSO();
    void hidePasswordViewsBeforeAnimation();
    void showProgressDialog();
    void hideProgressDialog();
    void showUnexpectedError();
    void showNetworkError();
    /**
     * The update...Visibility and update...Enabling methods each take the new state as a boolean,
     * so one method both shows and hides.
     */
    void updateRegisterButtonEnabling(boolean enabled);
    void updateScreenTitleSignUpForSync();
    void updateInputFieldsEnabling(boolean enabled);
    void updatePasswordViewsVisibility(boolean visible);
    void updatePasswordWarningVisibility(boolean visible);
    void updatePasswordStrengthScoreVisibility(boolean visible);
    void updateFirstSuggestionVisibility(boolean visible);
    void updateSecondSuggestionVisibility(boolean visible);
    void updateHowDoWeKnowVisibility(boolean visible);
    void updateEmailField(String email);
    void updateHibpButtonVisibility(boolean visible);
    void updateHibpCheckingProgressVisibility(boolean visible);
    void openPasswordRequirementLink();
    void openHowDoWeKnowLink();
    void finishWithResult(int result);
    void showInfoSnackBar(String message);
    void showErrorSnackBar(String message);
    void startGoogleSignOnProcess(Intent intent);
    void tryToAuthenticateWithGoogle();
    void tryToAuthenticateWithApple();
    void makeFirebaseAuthManagerSignedOut();
    void makeGoogleClientSignedOut();
    void showExistingAccountDialog();
    void setFirstSuggestion(String suggestion);
    void setSecondSuggestion(String suggestion);
    void showSingleSignOnSignUpScreen(String email, String domain, int providerId, int requestCode);
    void showSingleSignOnSignInScreen(String email, String domain, int providerId, boolean recoverable);
    void showEmailFieldError(String message);
    void showInvalidCredentialsError();
    /**
     * blockedSeconds is a boxed Integer and may be null, while showThrottlingError takes a
     * primitive int and cannot.
     */
    void showAuthBlockedDialog(Integer blockedSeconds);
    void showThrottlingError(int seconds);
    void showReCaptchaError();
    void showHIBPCheckingError();
    void showHibpCheckingSuggestion();
    void setPasswordWarning(String warning);
    void clearPasswordInputField();
    void showReCaptcha();
    void showLoginScreen(String login, int mode);
    void showSyncKeysAndIdentitiesScreen();
    /**
     * Strength is the zxcvbn estimate for the typed password, passed whole so the screen can read
     * what it needs from it.
     */
    void updatePasswordStrengthScore(Strength strength);
}
