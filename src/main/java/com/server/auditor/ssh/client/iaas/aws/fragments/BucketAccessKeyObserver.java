/*
 * Lets an androidx Observer registration call the fragment's instance method directly; the
 * fragment reference is fixed at construction, and each value is passed on unmodified.
 */
package com.server.auditor.ssh.client.iaas.aws.fragments;

/**
 * Hands each observed value to updateAccessKeyField.
 */
public final class BucketAccessKeyObserver implements androidx.lifecycle.Observer<String> {
    public final AwsCredentialsFragment fragment;

    public BucketAccessKeyObserver(AwsCredentialsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(String accessKey) {
        fragment.updateAccessKeyField(accessKey);
    }
}
