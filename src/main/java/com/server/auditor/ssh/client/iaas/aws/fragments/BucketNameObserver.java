package com.server.auditor.ssh.client.iaas.aws.fragments;

/**
 * Forwards each observed value, cast to String, into the fragment's bucket field.
 */
public final class BucketNameObserver implements androidx.lifecycle.Observer<Object> {
    public final AwsCredentialsFragment fragment;

    public BucketNameObserver(AwsCredentialsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        AwsCredentialsFragment.updateBucketFieldStatic(fragment, (String) obj);
    }
}
