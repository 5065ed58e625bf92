/*
 * Shows the how-it-works screen with a single got-it button; the secondary button is hidden by
 * passing 0 and null.
 */
package com.server.auditor.ssh.client.navigation.notifications.newcrypto;

import android.view.View;

import com.server.auditor.ssh.client.R;

/**
 * How the new encryption works: new keys are created for the account's data.
 */
public final class ScreenInfoFragment extends NewCryptoScreenFragment {
    @Override
    void bind(View view) {
        NewCryptoPresenter.ScreenFragment.bindScreen(view, R.string.new_crypto_info_title, R.string.new_crypto_info_message,
                R.string.new_crypto_got_it, new ScreenInfoClickListener(this), 0, null);
    }

    public static final class InfoHandler {
        private InfoHandler() {
        }

        /**
         * onInfoClick pops the stack, back to the choice screen that pushed this one.
         */
        public static void onInfoClicked(ScreenInfoFragment fragment, View view) {
            fragment.presenter.onInfoClick();
        }
    }
}
