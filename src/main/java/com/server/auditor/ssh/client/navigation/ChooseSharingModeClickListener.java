/*
 * Click listener that hands each click to the static
 * ChooseSharingModeFragment.ViewSetup.handleOptionClick. It passes the fragment captured at
 * construction and the clicked view.
 */
package com.server.auditor.ssh.client.navigation;

import android.view.View;

public final class ChooseSharingModeClickListener implements View.OnClickListener {
    public final ChooseSharingModeFragment fragment;

    public ChooseSharingModeClickListener(ChooseSharingModeFragment chooseSharingModeFragment) {
        this.fragment = chooseSharingModeFragment;
    }

    @Override
    public final void onClick(View view) {
        ChooseSharingModeFragment.ViewSetup.handleOptionClick(this.fragment, view);
    }
}
