/*
 * Shows the final submit screen, whose one button starts the request that enables the new
 * encryption.
 */
package com.server.auditor.ssh.client.navigation.notifications.newcrypto;

import android.view.View;

import com.server.auditor.ssh.client.R;

/**
 * The last step: enables the new encryption for the account.
 */
public final class SubmitFragment extends NewCryptoScreenFragment {
    @Override
    void bind(View view) {
        NewCryptoPresenter.ScreenFragment.bindScreen(view, R.string.new_crypto_submit_title, R.string.new_crypto_submit_message,
                R.string.new_crypto_enable, new SubmitEnableClickListener(this), 0, null);
    }

    /**
     * Taps during a request are dropped by the view model's enabling guard.
     */
    public static void enableEncryption(SubmitFragment fragment, View view) {
        fragment.presenter.onEnableNewEncryptionClick();
    }
}
