package com.server.auditor.ssh.client.iaas.aws.fragments;

import com.server.auditor.ssh.client.widget.validation.ValidatorCallback;

/**
 * Singleton validator; a null value passes the cast and reaches isRegionFilledStatic unchanged.
 */
public final class AwsRegionValidator implements ValidatorCallback {
    public static final AwsRegionValidator INSTANCE = new AwsRegionValidator();

    private AwsRegionValidator() {
    }

    @Override
    public final boolean a(Object obj) {
        return AwsBucketCredentialsFragment.isRegionFilledStatic((String) obj);
    }
}
