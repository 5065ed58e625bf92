package com.server.auditor.ssh.client.iaas.aws.fragments;

import com.server.auditor.ssh.client.widget.validation.ValidatorCallback;

/**
 * Singleton validator; a non-String value throws ClassCastException before isBucketFilledStatic
 * runs, while null passes through.
 */
public final class AwsBucketNameValidator implements ValidatorCallback {
    public static final AwsBucketNameValidator INSTANCE = new AwsBucketNameValidator();

    private AwsBucketNameValidator() {
    }

    @Override
    public final boolean a(Object obj) {
        return AwsBucketCredentialsFragment.isBucketFilledStatic((String) obj);
    }
}
