package com.server.auditor.ssh.client.iaas.aws.fragments;

/**
 * Forwards each observed value, cast to String, to the fragment's region field.
 */
public final class BucketRegionObserver implements androidx.lifecycle.g0 {
    public final AwsBucketCredentialsFragment fragment;

    public BucketRegionObserver(AwsBucketCredentialsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(Object obj) {
        AwsBucketCredentialsFragment.updateRegionFieldStatic(fragment, (String) obj);
    }
}
