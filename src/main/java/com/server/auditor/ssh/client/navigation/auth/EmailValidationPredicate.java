package com.server.auditor.ssh.client.navigation.auth;

import com.server.auditor.ssh.client.widget.InputValidator;

/**
 * Shared stateless validator. It casts the input to String and lets dispatchPasswordNotEmptyCheck
 * decide.
 */
public final class EmailValidationPredicate implements InputValidator.ValidatorCallback {
    public static final EmailValidationPredicate INSTANCE = new EmailValidationPredicate();

    private EmailValidationPredicate() {
    }

    @Override
    public final boolean validate(Object it) {
        return Registration.dispatchPasswordNotEmptyCheck((String) it);
    }
}
