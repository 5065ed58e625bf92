package com.server.auditor.ssh.client.iaas.aws.fragments;

/**
 * Forwards each observed value, cast to String, into the fragment's bucket field.
 */
public final class BucketNameObserver implements androidx.lifecycle.g0 {
    public final AwsBucketCredentialsFragment fragment;

    public BucketNameObserver(AwsBucketCredentialsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(Object obj) {
        AwsBucketCredentialsFragment.updateBucketFieldStatic(fragment, (String) obj);
    }
}
