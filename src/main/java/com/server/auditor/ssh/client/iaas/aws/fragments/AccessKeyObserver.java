package com.server.auditor.ssh.client.iaas.aws.fragments;

/**
 * Forwards each observed value, cast to String, to the fragment's access key field.
 */
public final class AccessKeyObserver implements androidx.lifecycle.Observer<Object> {
    public final AwsCredentialsFragment fragment;

    public AccessKeyObserver(AwsCredentialsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        AwsCredentialsFragment.updateAccessKeyFieldStatic(fragment, (String) obj);
    }
}
