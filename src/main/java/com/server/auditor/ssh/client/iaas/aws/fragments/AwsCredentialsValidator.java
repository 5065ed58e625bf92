package com.server.auditor.ssh.client.iaas.aws.fragments;

import com.server.auditor.ssh.client.widget.validation.ValidatorCallback;

/**
 * Singleton validator; a non-String value throws ClassCastException, while null passes the cast
 * unchanged.
 */
public final class AwsCredentialsValidator implements ValidatorCallback {
    public static final AwsCredentialsValidator INSTANCE = new AwsCredentialsValidator();

    private AwsCredentialsValidator() {
    }

    @Override
    public final boolean a(Object obj) {
        return AwsCredentialsFragment.isAccessKeyFilledStatic((String) obj);
    }
}
