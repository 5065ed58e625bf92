/*
 * Click listener that routes each click to ChoosePlanFragment.onUpgradeAccountClick, passing the
 * fragment given at construction and the clicked view.
 */
package com.server.auditor.ssh.client.navigation;

import android.view.View;

public final class ChoosePlanClickListener implements View.OnClickListener {
    public final ChoosePlanFragment fragment;

    public ChoosePlanClickListener(ChoosePlanFragment choosePlanFragment) {
        this.fragment = choosePlanFragment;
    }

    @Override
    public final void onClick(View view) {
        ChoosePlanFragment.onUpgradeAccountClick(this.fragment, view);
    }
}
