package com.server.auditor.ssh.client.fragments.loginregistration;

/**
 * Maps each password string to the view model's strength LiveData.
 */
public final class PasswordStrengthMapper implements p.a.a.c.a {
    public final PasswordStrengthStatusViewModel viewModel;

    public PasswordStrengthMapper(PasswordStrengthStatusViewModel passwordStrengthStatusViewModel) {
        this.viewModel = passwordStrengthStatusViewModel;
    }

    @Override
    public final Object apply(Object obj) {
        // Input must be a String; anything else throws ClassCastException.
        return PasswordStrengthStatusViewModel.measureStrengthLiveData(this.viewModel, (String) obj);
    }
}
