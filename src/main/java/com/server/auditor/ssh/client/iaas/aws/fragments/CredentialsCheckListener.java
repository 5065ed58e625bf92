/*
 * Sends checked-state changes to the static AwsCredentialsFragment.keepCredentialsStatic with the
 * stored fragment, button and state, whereas AwsFragmentCheckListener calls the instance
 * keepCredentials instead.
 */
package com.server.auditor.ssh.client.iaas.aws.fragments;

import android.widget.CompoundButton;

public final class CredentialsCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final AwsCredentialsFragment fragment;

    public CredentialsCheckListener(AwsCredentialsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AwsCredentialsFragment.keepCredentialsStatic(fragment, compoundButton, isChecked);
    }
}
