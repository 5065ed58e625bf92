/*
 * A shared, stateless InputValidator that casts its input to String and reports it valid exactly
 * when Registration.dispatchPasswordNotEmptyCheck returns true.
 */
package com.server.auditor.ssh.client.navigation.auth;

import com.server.auditor.ssh.client.widget.validation.InputValidator;

public final class NonBlankStringPredicate implements InputValidator {
    public static final NonBlankStringPredicate INSTANCE = new NonBlankStringPredicate();

    private NonBlankStringPredicate() {
    }

    @Override
    public final boolean isValid(Object it) {
        return Registration.dispatchPasswordNotEmptyCheck((String) it);
    }
}
