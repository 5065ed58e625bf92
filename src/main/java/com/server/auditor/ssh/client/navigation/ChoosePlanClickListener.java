/*
 * Click listener that hands every click, with the clicked view, to
 * ChoosePlanFragment.handleViewClick for the fragment it holds.
 */
package com.server.auditor.ssh.client.navigation;

import android.view.View;

public final class ChoosePlanClickListener implements View.OnClickListener {
    public final ChoosePlanFragment fragment;

    public ChoosePlanClickListener(ChoosePlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ChoosePlanFragment.handleViewClick(fragment, v);
    }
}
