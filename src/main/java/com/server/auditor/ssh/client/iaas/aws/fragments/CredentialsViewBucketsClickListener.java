/*
 * Routes clicks to the static AwsCredentialsFragment.viewBucketsStatic, passing the stored
 * fragment and the clicked view unchanged; the fragment is fixed at construction.
 */
package com.server.auditor.ssh.client.iaas.aws.fragments;

import android.view.View;

public final class CredentialsViewBucketsClickListener implements View.OnClickListener {
    public final AwsCredentialsFragment fragment;

    public CredentialsViewBucketsClickListener(AwsCredentialsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AwsCredentialsFragment.viewBucketsStatic(fragment, view);
    }
}
