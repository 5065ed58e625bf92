package com.server.auditor.ssh.client.iaas.aws.fragments;

/**
 * Forwards each observed value, cast to String, to the fragment's secret key field.
 */
public final class CredentialsObserver implements androidx.lifecycle.Observer<Object> {
    public final AwsCredentialsFragment fragment;

    public CredentialsObserver(AwsCredentialsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        AwsCredentialsFragment.updateSecretKeyFieldStatic(fragment, (String) obj);
    }
}
