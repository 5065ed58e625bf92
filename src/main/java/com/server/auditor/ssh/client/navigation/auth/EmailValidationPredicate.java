/*
 * A shared, stateless InputValidator that casts its input to String and reports it valid exactly
 * when Registration.dispatchEmailPresentCheck returns true.
 */
package com.server.auditor.ssh.client.navigation.auth;

import com.server.auditor.ssh.client.widget.validation.InputValidator;

public final class EmailValidationPredicate implements InputValidator {
    public static final EmailValidationPredicate INSTANCE = new EmailValidationPredicate();

    private EmailValidationPredicate() {
    }

    @Override
    public final boolean isValid(Object it) {
        return Registration.dispatchEmailPresentCheck((String) it);
    }
}
