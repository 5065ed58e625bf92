package com.server.auditor.ssh.client.iaas.aws.fragments;

/**
 * Casts each observed value to String and hands it to updateAccessKeyField.
 */
public final class BucketAccessKeyObserver implements androidx.lifecycle.g0 {
    public final AwsBucketCredentialsFragment fragment;

    public BucketAccessKeyObserver(AwsBucketCredentialsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(Object obj) {
        fragment.updateAccessKeyField((String) obj);
    }
}
