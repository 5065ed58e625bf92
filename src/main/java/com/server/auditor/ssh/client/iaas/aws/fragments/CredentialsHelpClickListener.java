/*
 * Routes clicks to the static AwsCredentialsFragment.showHelpStatic with the stored fragment and
 * the clicked view; the fragment is fixed at construction.
 */
package com.server.auditor.ssh.client.iaas.aws.fragments;

import android.view.View;

public final class CredentialsHelpClickListener implements View.OnClickListener {
    public final AwsCredentialsFragment fragment;

    public CredentialsHelpClickListener(AwsCredentialsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AwsCredentialsFragment.showHelpStatic(fragment, view);
    }
}
