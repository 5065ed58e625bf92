/*
 * Passes the stored fragment and each new region to the static updateRegionFieldStatic helper; one
 * observer instance stays bound to a single fragment for its lifetime.
 */
package com.server.auditor.ssh.client.iaas.aws.fragments;

/**
 * Forwards each observed value to the fragment's region field.
 */
public final class BucketRegionObserver implements androidx.lifecycle.Observer<String> {
    public final AwsCredentialsFragment fragment;

    public BucketRegionObserver(AwsCredentialsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(String region) {
        AwsCredentialsFragment.updateRegionFieldStatic(fragment, region);
    }
}
