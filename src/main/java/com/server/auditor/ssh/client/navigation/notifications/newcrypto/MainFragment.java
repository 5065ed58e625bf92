package com.server.auditor.ssh.client.navigation.notifications.newcrypto;

import android.view.View;

import com.server.auditor.ssh.client.R;

/**
 * The first screen: what the new encryption is, and a button to go on.
 */
public final class MainFragment extends NewCryptoScreenFragment {
    @Override
    void bind(View view) {
        NewCryptoPresenter.ScreenFragment.bindScreen(view, R.string.new_crypto_main_title, R.string.new_crypto_main_message,
                R.string.new_crypto_continue, v -> presenter.onMainContinueClick(), 0, null);
    }
}
