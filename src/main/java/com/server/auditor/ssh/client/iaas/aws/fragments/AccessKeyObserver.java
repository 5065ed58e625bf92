package com.server.auditor.ssh.client.iaas.aws.fragments;

/**
 * Forwards each observed value to the fragment's access key field.
 */
public final class AccessKeyObserver implements androidx.lifecycle.Observer<String> {
    public final AwsCredentialsFragment fragment;

    public AccessKeyObserver(AwsCredentialsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(String accessKey) {
        AwsCredentialsFragment.updateAccessKeyFieldStatic(fragment, accessKey);
    }
}
