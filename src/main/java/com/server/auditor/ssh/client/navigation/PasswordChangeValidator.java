/*
 * Validator that casts its input to String and delegates to
 * ChangePassword.PasswordValidation.validatePasswordInput along with the ChangePassword it was
 * built with. A non-String input throws ClassCastException.
 */
package com.server.auditor.ssh.client.navigation;

import com.server.auditor.ssh.client.widget.validation.InputValidator;

public final class PasswordChangeValidator implements InputValidator {
    public final ChangePassword changePassword;

    public PasswordChangeValidator(ChangePassword changePassword) {
        this.changePassword = changePassword;
    }

    @Override // com.server.auditor.ssh.client.widget.validation.InputValidator
    public final boolean isValid(Object obj) {
        return ChangePassword.PasswordValidation.validatePasswordInput(this.changePassword, (String) obj);
    }
}
