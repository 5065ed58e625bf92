/*
 * Shows the generic error screen of the downgrade-to-personal flow, with a retry button and a
 * close icon that both forward to the shared presenter. onViewCreated gets the activity-scoped
 * DowngradeToPersonalViewModel, registers this fragment through onOopsViewCreated and keeps it as
 * presenter. initOopsView attaches OopsRetryClickListener and OopsCloseClickListener. The static
 * onRetryClick and onCloseClick bridges lead through private handlers to onRetryClicked and
 * onCloseButtonClicked.
 */
package com.server.auditor.ssh.client.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.presenters.teamtrial.DowngradeContract;
import com.server.auditor.ssh.client.presenters.teamtrial.DowngradeToPersonalViewModel;

public final class OopsErrorFragment extends Fragment implements DowngradeContract.OopsView {
    /**
     * Null until onViewCreated assigns it; both click handlers dereference it, so clicks must only
     * be handled after that point.
     */
    private DowngradeContract presenter;

    private static final void handleRetryClick(OopsErrorFragment fragment, View view) {
        fragment.presenter.onRetryClicked();
    }

    private static final void handleCloseClick(OopsErrorFragment fragment, View view) {
        fragment.presenter.onCloseButtonClicked();
    }

    @Override
    public void initOopsView() {
        View view = getView();
        View findViewById = view == null ? null : view.findViewById(R.id.retry_button);
        ((MaterialButton) findViewById).setOnClickListener(new OopsRetryClickListener(this));
        View view2 = getView();
        View findViewById2 = view2 != null ? view2.findViewById(R.id.close_button) : null;
        ((AppCompatImageView) findViewById2).setOnClickListener(new OopsCloseClickListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.oops_error_fragment_layout, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The activity scope means every fragment of this flow in the same activity shares this
        // view model.
        DowngradeToPersonalViewModel downgradeToPersonalViewModel = new ViewModelProvider(requireActivity()).get(DowngradeToPersonalViewModel.class);
        downgradeToPersonalViewModel.onOopsViewCreated(this);
        this.presenter = downgradeToPersonalViewModel;
    }

    /**
     * Public static bridges that give outside listener classes access to the private handlers,
     * passing the fragment and view unchanged.
     */
    public static void onRetryClick(OopsErrorFragment fragment, View view) {
        handleRetryClick(fragment, view);
    }

    public static void onCloseClick(OopsErrorFragment fragment, View view) {
        handleCloseClick(fragment, view);
    }
}
