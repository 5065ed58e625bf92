/*
 * Stateless singleton validator that casts the input to String and defers to the static
 * ChangePassword.isPasswordInputValid, so no ChangePassword instance is needed.
 */
package com.server.auditor.ssh.client.navigation;

import com.server.auditor.ssh.client.widget.validation.InputValidator;

public final class PasswordFilter implements InputValidator {
    public static final PasswordFilter INSTANCE = new PasswordFilter();

    private PasswordFilter() {
    }

    @Override // com.server.auditor.ssh.client.widget.validation.InputValidator
    public final boolean isValid(Object obj) {
        return ChangePassword.isPasswordInputValid((String) obj);
    }
}
