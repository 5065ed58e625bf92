package com.server.auditor.ssh.client.navigation.notifications.newcrypto;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.server.auditor.ssh.client.R;

/**
 * Enable the new encryption now, or first read how it works.
 */
public final class ChooseFragment extends Fragment implements NewCryptoPresenter.ScreenFragment {
    private NewCryptoPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_crypto_screen_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new ViewModelProvider(requireActivity()).get(NewCryptoViewModel.class);
        NewCryptoPresenter.ScreenFragment.bindScreen(view, R.string.new_crypto_choose_title, R.string.new_crypto_choose_message,
                R.string.new_crypto_enable_now, v -> presenter.onChooseEnableClick(),
                R.string.new_crypto_how_it_works, v -> presenter.onChooseInfoClick());
    }
}
