/*
 * Fills the choice screen with an enable-now button and a how-it-works button, each forwarding its
 * click to the shared presenter.
 */
package com.server.auditor.ssh.client.navigation.notifications.newcrypto;

import android.view.View;

import com.server.auditor.ssh.client.R;

/**
 * Enable the new encryption now, or first read how it works.
 */
public final class ChooseFragment extends NewCryptoScreenFragment {
    @Override
    void bind(View view) {
        // The lambdas read presenter at click time, after onViewCreated has set it.
        NewCryptoPresenter.ScreenFragment.bindScreen(view, R.string.new_crypto_choose_title, R.string.new_crypto_choose_message,
                R.string.new_crypto_enable_now, v -> presenter.onChooseEnableClick(),
                R.string.new_crypto_how_it_works, v -> presenter.onChooseInfoClick());
    }
}
