/*
 * Shows the offline error screen of the downgrade-to-personal flow and wires its retry button to
 * the shared presenter. onViewCreated fetches the activity-scoped DowngradeToPersonalViewModel,
 * registers this fragment as the offline view and then keeps it as presenter. initOfflineView
 * attaches an OfflineRetryClickListener to the retry button. The static onRetryButtonClick leads
 * through handleRetryClick to presenter.onRetryClicked.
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
import com.server.auditor.ssh.client.presenters.teamtrial.DowngradeContract;
import com.server.auditor.ssh.client.presenters.teamtrial.DowngradeToPersonalViewModel;

public final class FetchingAccountOfflineErrorFragment extends Fragment implements DowngradeContract.OfflineView {
    /**
     * Null until onViewCreated assigns it; handleRetryClick dereferences it, so a retry must not
     * be handled before then.
     */
    private DowngradeContract presenter;

    private static final void handleRetryClick(FetchingAccountOfflineErrorFragment fragment, View view) {
        fragment.presenter.onRetryClicked();
    }

    @Override
    public void initOfflineView() {
        // Must run while the view exists: with no view the cast yields null and setOnClickListener
        // throws NullPointerException.
        View view = getView();
        View findViewById = view == null ? null : view.findViewById(R.id.retry_button);
        ((MaterialButton) findViewById).setOnClickListener(new OfflineRetryClickListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fetching_account_offline_error_fragment_layout, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The view model is scoped to the activity, so every fragment of that activity asking for
        // DowngradeToPersonalViewModel gets this same instance.
        DowngradeToPersonalViewModel downgradeToPersonalViewModel = new ViewModelProvider(requireActivity()).get(DowngradeToPersonalViewModel.class);
        downgradeToPersonalViewModel.onOfflineViewCreated(this);
        this.presenter = downgradeToPersonalViewModel;
    }

    /**
     * Static bridge that lets code outside the class reach the private handleRetryClick, passing
     * the fragment and view unchanged.
     */
    public static void onRetryButtonClick(FetchingAccountOfflineErrorFragment fragment, View view) {
        handleRetryClick(fragment, view);
    }
}
