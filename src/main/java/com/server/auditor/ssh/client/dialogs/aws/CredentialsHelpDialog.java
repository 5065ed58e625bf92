package com.server.auditor.ssh.client.dialogs.aws;

import android.app.Activity;
import android.app.AlertDialog;

import com.server.auditor.ssh.client.R;

/**
 * Tells where AWS access keys are made and which rights they need to list buckets.
 */
public final class CredentialsHelpDialog {
    private final Activity activity;

    public CredentialsHelpDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        new AlertDialog.Builder(activity).setTitle(R.string.aws_credentials_help_title)
                .setMessage(R.string.aws_credentials_help_message).setPositiveButton(android.R.string.ok, null).show();
    }
}
