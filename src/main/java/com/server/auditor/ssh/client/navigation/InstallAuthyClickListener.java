/*
 * Click listener that passes each click to the static InstallAuthyFragment.handleInstallClick,
 * along with the fragment captured at construction.
 */
package com.server.auditor.ssh.client.navigation;

import android.view.View;

public final class InstallAuthyClickListener implements View.OnClickListener {
    public final InstallAuthyFragment fragment;

    public InstallAuthyClickListener(InstallAuthyFragment installAuthyFragment) {
        this.fragment = installAuthyFragment;
    }

    @Override
    public final void onClick(View view) {
        InstallAuthyFragment.handleInstallClick(this.fragment, view);
    }
}
