/*
 * Adapts a ChangePassword instance to Android's editor-action callback. Every IME action from a
 * text field goes to ChangePassword.handleEditorAction, whose boolean result tells the framework
 * whether the action was consumed.
 */
package com.server.auditor.ssh.client.navigation;

import android.view.KeyEvent;
import android.widget.TextView;

public final class ChangePasswordEditorActionListener implements TextView.OnEditorActionListener {
    public final ChangePassword changePassword;

    public ChangePasswordEditorActionListener(ChangePassword changePassword) {
        this.changePassword = changePassword;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        return ChangePassword.handleEditorAction(this.changePassword, textView, actionId, keyEvent);
    }
}
