/*
 * Click listener that routes a click to the static
 * ChooseSharingModeFragment.ViewSetup.handleCancelClick. It supplies the fragment captured at
 * construction together with the clicked view.
 */
package com.server.auditor.ssh.client.navigation;

import android.view.View;

public final class ChooseSharingModeCancelListener implements View.OnClickListener {
    public final ChooseSharingModeFragment fragment;

    public ChooseSharingModeCancelListener(ChooseSharingModeFragment chooseSharingModeFragment) {
        this.fragment = chooseSharingModeFragment;
    }

    @Override
    public final void onClick(View view) {
        ChooseSharingModeFragment.ViewSetup.handleCancelClick(this.fragment, view);
    }
}
