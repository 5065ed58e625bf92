/*
 * Passes the stored fragment and each new bucket name to the static updateBucketFieldStatic
 * helper; the fragment is fixed at construction, so one observer serves one fragment.
 */
package com.server.auditor.ssh.client.iaas.aws.fragments;

/**
 * Forwards each observed value into the fragment's bucket field.
 */
public final class BucketNameObserver implements androidx.lifecycle.Observer<String> {
    public final AwsCredentialsFragment fragment;

    public BucketNameObserver(AwsCredentialsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(String bucketName) {
        AwsCredentialsFragment.updateBucketFieldStatic(fragment, bucketName);
    }
}
