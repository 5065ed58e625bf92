package com.server.auditor.ssh.client.iaas.aws.fragments;

/**
 * Casts each observed value to String and hands it to updateAccessKeyField.
 */
public final class BucketAccessKeyObserver implements androidx.lifecycle.Observer<Object> {
    public final AwsCredentialsFragment fragment;

    public BucketAccessKeyObserver(AwsCredentialsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        fragment.updateAccessKeyField((String) obj);
    }
}
