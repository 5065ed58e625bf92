package com.server.auditor.ssh.client.iaas.aws.fragments;

/**
 * Forwards each observed value to the fragment's secret key field.
 */
public final class CredentialsObserver implements androidx.lifecycle.Observer<String> {
    public final AwsCredentialsFragment fragment;

    public CredentialsObserver(AwsCredentialsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(String secretKey) {
        AwsCredentialsFragment.updateSecretKeyFieldStatic(fragment, secretKey);
    }
}
