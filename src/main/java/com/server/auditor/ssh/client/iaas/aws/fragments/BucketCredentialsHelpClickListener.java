/*
 * Routes clicks to the fragment's onHelpClick with the clicked view; the fragment is fixed when
 * the listener is built.
 */
package com.server.auditor.ssh.client.iaas.aws.fragments;

import android.view.View;

public final class BucketCredentialsHelpClickListener implements View.OnClickListener {
    public final AwsCredentialsFragment fragment;

    public BucketCredentialsHelpClickListener(AwsCredentialsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.onHelpClick(view);
    }
}
