package com.server.auditor.ssh.client.navigation.notifications.newcrypto;

import android.view.View;

import com.server.auditor.ssh.client.R;

/**
 * Before enabling: the app on the account's other devices must be up to date to read the data.
 */
public final class WarningFragment extends NewCryptoScreenFragment {
    @Override
    void bind(View view) {
        NewCryptoPresenter.ScreenFragment.bindScreen(view, R.string.new_crypto_warning_title, R.string.new_crypto_warning_message,
                R.string.new_crypto_continue, new WarningClickListener(this), 0, null);
    }

    public static final class WarningHandler {
        private WarningHandler() {
        }

        public static void onWarningClicked(WarningFragment fragment, View view) {
            fragment.presenter.onWarningContinueClick();
        }
    }
}
