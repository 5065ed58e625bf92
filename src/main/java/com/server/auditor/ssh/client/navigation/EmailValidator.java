/*
 * Validator that casts its input to String and returns ChangeEmail.isEmailValid on it; the private
 * constructor leaves INSTANCE as the only object.
 */
package com.server.auditor.ssh.client.navigation;

import com.server.auditor.ssh.client.widget.validator.ValidatorCallback;

public final class EmailValidator implements ValidatorCallback {
    public static final EmailValidator INSTANCE = new EmailValidator();

    private EmailValidator() {
    }

    @Override
    public final boolean validate(Object obj) {
        boolean isValid;
        isValid = ChangeEmail.isEmailValid((String) obj);
        return isValid;
    }
}
