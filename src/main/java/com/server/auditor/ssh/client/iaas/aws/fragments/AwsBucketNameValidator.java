/*
 * Checks a bucket-name input through the InputValidator contract by deferring to
 * AwsCredentialsFragment's bucket check.
 */
package com.server.auditor.ssh.client.iaas.aws.fragments;

import com.server.auditor.ssh.client.widget.validation.InputValidator;

public final class AwsBucketNameValidator implements InputValidator {
    public static final AwsBucketNameValidator INSTANCE = new AwsBucketNameValidator();

    private AwsBucketNameValidator() {
    }

    @Override
    public final boolean isValid(Object obj) {
        // A non-String argument throws ClassCastException here, while null is passed on to the
        // fragment check.
        return AwsCredentialsFragment.isBucketFilledStatic((String) obj);
    }
}
