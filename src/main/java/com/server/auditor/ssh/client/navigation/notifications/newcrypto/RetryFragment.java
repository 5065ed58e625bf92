/*
 * Shows the retry screen that replaces a closed error screen: try again resends the enable
 * request, later calls showHome.
 */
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
                R.string.new_crypto_try_again, new RetryTryAgainClickListener(this),
                R.string.new_crypto_later, new RetryLaterClickListener(this));
    }

    /**
     * A tap while a request is still in flight is ignored by the view model's enabling guard.
     */
    public static void onTryAgainClick(RetryFragment fragment, View view) {
        fragment.presenter.onEnableNewEncryptionClick();
    }

    public static void onLaterClick(RetryFragment fragment, View view) {
        fragment.presenter.onLaterClick();
    }
}
