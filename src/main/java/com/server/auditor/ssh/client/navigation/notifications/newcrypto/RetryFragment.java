package com.server.auditor.ssh.client.navigation.notifications.newcrypto;

import android.view.View;

import com.server.auditor.ssh.client.R;

/**
 * The new encryption is not on yet: try again, or later.
 */
public final class RetryFragment extends NewCryptoScreenFragment {
    @Override
    void bind(View view) {
        NewCryptoPresenter.ScreenFragment.bindScreen(view, R.string.new_crypto_retry_title, R.string.new_crypto_retry_message,
                R.string.new_crypto_try_again, new ScreenActionClickListener(this),
                R.string.new_crypto_later, new OopsScreenClickListener(this));
    }

    public static void enableOops(RetryFragment fragment, View view) {
        fragment.presenter.onEnableNewEncryptionClick();
    }

    public static void closeOops(RetryFragment fragment, View view) {
        fragment.presenter.onLaterClick();
    }
}
