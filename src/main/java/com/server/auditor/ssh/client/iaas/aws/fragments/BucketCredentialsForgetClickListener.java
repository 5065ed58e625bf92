/*
 * Routes clicks to the fragment's onForgetClick, passing the clicked view; the fragment is fixed
 * at construction, so one listener serves one fragment.
 */
package com.server.auditor.ssh.client.iaas.aws.fragments;

import android.view.View;

public final class BucketCredentialsForgetClickListener implements View.OnClickListener {
    public final AwsCredentialsFragment fragment;

    public BucketCredentialsForgetClickListener(AwsCredentialsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.onForgetClick(view);
    }
}
