package com.server.auditor.ssh.client.fragments.loginregistration;

import androidx.arch.core.util.Function;

/**
 * Maps each password string to the view model's strength LiveData.
 */
public final class PasswordStrengthMapper implements Function {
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
