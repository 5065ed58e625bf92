/*
 * Turns a password string into a LiveData of zxcvbn Strength. It passes the password, with the
 * view model captured at construction, to PasswordStrengthStatusViewModel.measureStrengthLiveData
 * and keeps no state of its own.
 */
package com.server.auditor.ssh.client.fragments.loginregistration;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;

import com.nulabinc.zxcvbn.Strength;

public final class PasswordStrengthMapper implements Function<String, LiveData<Strength>> {
    public final PasswordStrengthStatusViewModel viewModel;

    public PasswordStrengthMapper(PasswordStrengthStatusViewModel passwordStrengthStatusViewModel) {
        this.viewModel = passwordStrengthStatusViewModel;
    }

    @Override
    public final LiveData<Strength> apply(String password) {
        return PasswordStrengthStatusViewModel.measureStrengthLiveData(this.viewModel, password);
    }
}
