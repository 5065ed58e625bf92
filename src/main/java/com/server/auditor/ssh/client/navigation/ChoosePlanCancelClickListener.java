/*
 * Click listener that routes each click to ChoosePlanFragment.Handlers.onBackClick, passing the
 * fragment given at construction and the clicked view.
 */
package com.server.auditor.ssh.client.navigation;

import android.view.View;

public final class ChoosePlanCancelClickListener implements View.OnClickListener {
    public final ChoosePlanFragment fragment;

    public ChoosePlanCancelClickListener(ChoosePlanFragment choosePlanFragment) {
        this.fragment = choosePlanFragment;
    }

    @Override
    public final void onClick(View view) {
        ChoosePlanFragment.Handlers.onBackClick(this.fragment, view);
    }
}
