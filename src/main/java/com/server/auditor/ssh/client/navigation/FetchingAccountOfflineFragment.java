/*
 * Shows the offline error layout of the account-fetching flow and wires its retry button to the
 * shared view model. When the view is created, the fragment gets the activity-scoped
 * FetchingAccountViewModel, registers itself as the offline view and keeps the view model as its
 * presenter. bindRetryButton then routes retry clicks through handleRetryClick and onRetryClicked
 * to presenter.retry.
 */
package com.server.auditor.ssh.client.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.server.auditor.ssh.client.R;

public final class FetchingAccountOfflineFragment extends Fragment implements FetchingAccountContract.OfflineView  {

    private FetchingAccountContract presenter;

    @Override
    public void bindRetryButton() {
        // Needs the fragment's view, so it must run after onCreateView and while that view exists.
        View view = getView();
        ((MaterialButton) (view == null ? null : view.findViewById(R.id.retry_button)))
                .setOnClickListener(clicked -> handleRetryClick(this, clicked));
    }

    private static final void onRetryClicked(final FetchingAccountOfflineFragment fragment, View view) {
        fragment.presenter.retry();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fetching_account_offline_error_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = requireActivity();
        // Scoped to the activity, so fragments of the same activity share one view model.
        FetchingAccountViewModel viewModel = new ViewModelProvider(activity).get(FetchingAccountViewModel.class);
        viewModel.onOfflineViewCreated(this);
        presenter = viewModel;
    }

    public static void handleRetryClick(FetchingAccountOfflineFragment fragment, View view) {
        onRetryClicked(fragment, view);
    }
}
