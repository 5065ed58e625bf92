package com.server.auditor.ssh.client.navigation;

import android.view.View;

/**
 * Retry-button listener: onRetryClick leads to the presenter's onRetryClicked for this fragment.
 */
public final class OopsRetryClickListener implements View.OnClickListener {
    public final OopsErrorFragment fragment;

    public OopsRetryClickListener(OopsErrorFragment oopsErrorFragment) {
        this.fragment = oopsErrorFragment;
    }

    @Override
    public final void onClick(View view) {
        OopsErrorFragment.onRetryClick(this.fragment, view);
    }
}
