/*
 * Checks an access-key input through the InputValidator contract by casting the argument to String
 * and deferring to AwsCredentialsFragment's access-key check.
 */
package com.server.auditor.ssh.client.iaas.aws.fragments;

import com.server.auditor.ssh.client.widget.validation.InputValidator;

public final class AwsCredentialsValidator implements InputValidator {
    public static final AwsCredentialsValidator INSTANCE = new AwsCredentialsValidator();

    private AwsCredentialsValidator() {
    }

    @Override
    public final boolean isValid(Object obj) {
        return AwsCredentialsFragment.isAccessKeyFilledStatic((String) obj);
    }
}
