package com.server.auditor.ssh.client.navigation.notifications.newcrypto;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.server.auditor.ssh.client.R;

/**
 * Before enabling: the app on the account's other devices must be up to date to read the data.
 */
public final class WarningFragment extends Fragment implements NewCryptoPresenter.ScreenFragment {
    private NewCryptoPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_crypto_screen_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new ViewModelProvider(requireActivity()).get(NewCryptoViewModel.class);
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
