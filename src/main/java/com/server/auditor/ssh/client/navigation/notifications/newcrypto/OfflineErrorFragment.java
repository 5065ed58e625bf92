/*
 * Shows the offline error screen of the new-encryption flow and wires its close and retry buttons
 * to a presenter shared across the activity. When the view is created, it fetches the
 * activity-scoped NewCryptoViewModel, keeps it as presenter and registers itself through
 * onOfflineErrorViewCreated. Clicks end up in private handlers that call the presenter, and the
 * public static dispatch methods give the listener classes a way in.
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

public final class OfflineErrorFragment extends Fragment implements NewCryptoPresenter.OfflineErrorView {
    /**
     * Assigned in onViewCreated. Both click handlers dereference it, so they must not run before
     * the view has been created.
     */
    private NewCryptoPresenter presenter;

    private static final void enableEncryptionClicked(OfflineErrorFragment fragment, View view) {
        fragment.presenter.onEnableNewEncryptionClick();
    }

    private static final void closeErrorClicked(OfflineErrorFragment fragment, View view) {
        fragment.presenter.onCloseErrorScreen();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.offline_error_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoping the provider to requireActivity() gives this fragment and OopsErrorFragment,
        // which does the same, one shared NewCryptoViewModel, so its state survives swapping
        // between fragments.
        NewCryptoPresenter newCryptoViewModel = new ViewModelProvider(requireActivity()).get(NewCryptoViewModel.class);
        this.presenter = newCryptoViewModel;
        // The presenter field is assigned before registering, so any callback the presenter makes
        // during registration can already reach the click handlers.
        newCryptoViewModel.onOfflineErrorViewCreated(this);
    }

    /**
     * getView() is null before onCreateView and after the view is destroyed. In that case the null
     * check yields null and setOnClickListener throws, so this method works only while the view
     * exists.
     */
    @Override
    public void bindButtons() {
        View view = getView();
        ((AppCompatImageView) (view == null ? null : view.findViewById(R.id.close_button))).setOnClickListener(new CloseErrorClickListener(this));
        View view2 = getView();
        ((MaterialButton) (view2 == null ? null : view2.findViewById(R.id.retry_button))).setOnClickListener(new RetryErrorClickListener(this));
    }

    /**
     * These are public entry points to the private handlers. The enable path ends in
     * onEnableNewEncryptionClick and the close path in onCloseErrorScreen.
     */
    public static void dispatchEnableClick(OfflineErrorFragment fragment, View view) {
        enableEncryptionClicked(fragment, view);
    }

    public static void dispatchCloseClick(OfflineErrorFragment fragment, View view) {
        closeErrorClicked(fragment, view);
    }
}
