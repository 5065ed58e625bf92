package com.server.auditor.ssh.client.navigation.auth;

import com.server.auditor.ssh.client.widget.InputValidator;

/**
 * Shared stateless validator. It casts the input to String and lets dispatchEmailPresentCheck
 * decide.
 */
public final class NonBlankStringPredicate implements InputValidator.ValidatorCallback {
    public static final NonBlankStringPredicate INSTANCE = new NonBlankStringPredicate();

    private NonBlankStringPredicate() {
    }

    @Override
    public final boolean validate(Object it) {
        return Registration.dispatchEmailPresentCheck((String) it);
    }
}
