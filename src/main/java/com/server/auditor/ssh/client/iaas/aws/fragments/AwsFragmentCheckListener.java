/*
 * Routes checked-state changes from a compound button to the fragment's instance keepCredentials
 * method, passing the button and its new state unchanged.
 */
package com.server.auditor.ssh.client.iaas.aws.fragments;

import android.widget.CompoundButton;

public final class AwsFragmentCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final AwsCredentialsFragment fragment;

    public AwsFragmentCheckListener(AwsCredentialsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        fragment.keepCredentials(compoundButton, isChecked);
    }
}
