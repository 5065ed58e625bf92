/*
 * Error screen of the account-fetching flow. It inflates the oops layout, then in onViewCreated
 * registers itself with the activity-scoped FetchingAccountViewModel and keeps that view model as
 * its presenter. A retry-button click travels through onRetryClick and handleRetryClick to
 * presenter.retry().
 */
package com.server.auditor.ssh.client.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.server.auditor.ssh.client.R;

public final class FailureFragment extends Fragment implements FetchingAccountContract.OopsView {
    private FetchingAccountContract presenter;

    private static final void handleRetryClick(FailureFragment failureFragment, View view) {
        failureFragment.presenter.retry();
    }

    /**
     * Finds the button in the inflated view, so it only works after onCreateView; with no view the
     * null cast throws NullPointerException on setOnClickListener.
     */
    @Override
    public void setupRetryButton() {
        ((MaterialButton) (getView() == null ? null : getView().findViewById(R.id.retry_button))).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FailureFragment.onRetryClick(FailureFragment.this, view);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fetching_account_oops_error_fragment_layout, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The activity-scoped view model also acts as the presenter of this screen
        FetchingAccountViewModel viewModel = new ViewModelProvider(requireActivity()).get(FetchingAccountViewModel.class);
        viewModel.onOopsViewCreated(this);
        // Assigned after onOopsViewCreated; retry clicks read this field, so they rely on
        // onViewCreated having run first.
        this.presenter = viewModel;
    }

    public static void onRetryClick(FailureFragment failureFragment, View view) {
        handleRetryClick(failureFragment, view);
    }
}
