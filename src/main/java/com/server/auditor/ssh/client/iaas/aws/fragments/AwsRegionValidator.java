/*
 * Checks a region input through InputValidator by casting it to String and deferring to
 * AwsCredentialsFragment's region check; a non-String input throws ClassCastException.
 */
package com.server.auditor.ssh.client.iaas.aws.fragments;

import com.server.auditor.ssh.client.widget.validation.InputValidator;

public final class AwsRegionValidator implements InputValidator {
    public static final AwsRegionValidator INSTANCE = new AwsRegionValidator();

    private AwsRegionValidator() {
    }

    @Override
    public final boolean isValid(Object obj) {
        return AwsCredentialsFragment.isRegionFilledStatic((String) obj);
    }
}
