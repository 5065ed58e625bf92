package com.server.auditor.ssh.client.iaas.aws.fragments;

/**
 * Forwards each observed value, cast to String, to the fragment's region field.
 */
public final class BucketRegionObserver implements androidx.lifecycle.Observer<Object> {
    public final AwsCredentialsFragment fragment;

    public BucketRegionObserver(AwsCredentialsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        AwsCredentialsFragment.updateRegionFieldStatic(fragment, (String) obj);
    }
}
