package com.server.auditor.ssh.client.navigation.notifications.newcrypto;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.server.auditor.ssh.client.R;

/**
 * A step of the new-encryption screens on their shared layout, with the activity's presenter; each
 * step fills the layout's texts and buttons in bind.
 */
abstract class NewCryptoScreenFragment extends Fragment implements NewCryptoPresenter.ScreenFragment {
    NewCryptoPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_crypto_screen_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new ViewModelProvider(requireActivity()).get(NewCryptoViewModel.class);
        bind(view);
    }

    abstract void bind(View view);
}
