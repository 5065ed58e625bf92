/*
 * Shows the in-progress screen of the downgrade-to-personal flow. It inflates its layout, then in
 * onViewCreated registers itself with the activity-scoped DowngradeToPersonalViewModel through
 * onProgressViewCreated and keeps that view model as presenter. initProgressView has an empty
 * body, so the inflated layout alone makes up the progress display.
 */
package com.server.auditor.ssh.client.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.presenters.teamtrial.DowngradeContract;
import com.server.auditor.ssh.client.presenters.teamtrial.DowngradeToPersonalViewModel;

public final class SettingUpAccountFragment extends Fragment implements DowngradeContract.ProgressView {
    private DowngradeContract presenter;

    @Override
    public void initProgressView() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.setting_up_account_fragment_layout, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        DowngradeToPersonalViewModel downgradeToPersonalViewModel = new ViewModelProvider(requireActivity()).get(DowngradeToPersonalViewModel.class);
        downgradeToPersonalViewModel.onProgressViewCreated(this);
        this.presenter = downgradeToPersonalViewModel;
    }
}
