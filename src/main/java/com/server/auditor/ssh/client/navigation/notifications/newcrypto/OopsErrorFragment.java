/*
 * Shows the "oops" error screen of the new-encryption flow, built from oops_error_fragment_layout,
 * and routes its close and retry buttons to the activity-scoped NewCryptoViewModel. onViewCreated
 * stores that ViewModel as presenter and then announces this fragment through
 * onOopsErrorViewCreated. Button clicks go through the listener classes into the static dispatch
 * methods and on to the presenter.
 */
package com.server.auditor.ssh.client.navigation.notifications.newcrypto;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.server.auditor.ssh.client.R;

public final class OopsErrorFragment extends Fragment implements NewCryptoPresenter.OopsErrorView {
    /**
     * Null until onViewCreated runs. closeOopsClicked and enableOopsClicked both call through it.
     */
    private NewCryptoPresenter presenter;

    private static final void enableOopsClicked(OopsErrorFragment fragment, View view) {
        fragment.presenter.onEnableNewEncryptionClick();
    }

    private static final void closeOopsClicked(OopsErrorFragment fragment, View view) {
        fragment.presenter.onCloseErrorScreen();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.oops_error_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the same activity scope as OfflineErrorFragment, so both error screens talk to one
        // ViewModel instance.
        NewCryptoPresenter newCryptoViewModel = new ViewModelProvider(requireActivity()).get(NewCryptoViewModel.class);
        this.presenter = newCryptoViewModel;
        newCryptoViewModel.onOopsErrorViewCreated(this);
    }

    /**
     * Both lookups re-fetch getView(). If the view is gone, the null result makes
     * setOnClickListener throw, so bindButtons requires a live view.
     */
    @Override
    public void bindButtons() {
        View view = getView();
        ((AppCompatImageView) (view == null ? null : view.findViewById(R.id.close_button))).setOnClickListener(new CloseOopsClickListener(this));
        View view2 = getView();
        ((MaterialButton) (view2 == null ? null : view2.findViewById(R.id.retry_button))).setOnClickListener(new RetryOopsClickListener(this));
    }

    /**
     * Static bridges that let the external listener classes invoke the private handlers, each
     * passing the fragment explicitly.
     */
    public static void dispatchCloseClick(OopsErrorFragment fragment, View view) {
        closeOopsClicked(fragment, view);
    }

    public static void dispatchEnableClick(OopsErrorFragment fragment, View view) {
        enableOopsClicked(fragment, view);
    }
}
