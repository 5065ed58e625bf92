package com.server.auditor.ssh.client.navigation;

import android.view.View;

/**
 * Close-button listener: onCloseClick leads to the presenter's onCloseButtonClicked for this
 * fragment.
 */
public final class OopsCloseClickListener implements View.OnClickListener {
    public final OopsErrorFragment fragment;

    public OopsCloseClickListener(OopsErrorFragment oopsErrorFragment) {
        this.fragment = oopsErrorFragment;
    }

    @Override
    public final void onClick(View view) {
        OopsErrorFragment.onCloseClick(this.fragment, view);
    }
}
