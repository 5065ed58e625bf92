/*
 * Shows the already-migrated screen with a single close button; the secondary button is hidden by
 * passing 0 and null.
 */
package com.server.auditor.ssh.client.navigation.notifications.newcrypto;

import android.view.View;

import com.server.auditor.ssh.client.R;

/**
 * The account already has the new encryption: nothing to enable.
 */
public final class ErrorFragment extends NewCryptoScreenFragment {
    @Override
    void bind(View view) {
        NewCryptoPresenter.ScreenFragment.bindScreen(view, R.string.new_crypto_error_title, R.string.new_crypto_error_message,
                R.string.new_crypto_close, new NewCryptoClickListener(this), 0, null);
    }

    /**
     * Sends the close to onLaterClick, which calls showHome instead of popping back.
     */
    public static void onNewCryptoClicked(ErrorFragment fragment, View view) {
        fragment.presenter.onLaterClick();
    }
}
