package com.server.auditor.ssh.client.navigation;

import android.view.View;

/**
 * Close-button listener: bindClose leads to the presenter's onCloseButtonClicked for this
 * fragment.
 */
public final class OopsFragmentClickListener implements View.OnClickListener {
    public final OopsErrorFragment fragment;

    public OopsFragmentClickListener(OopsErrorFragment oopsErrorFragment) {
        this.fragment = oopsErrorFragment;
    }

    @Override
    public final void onClick(View view) {
        OopsErrorFragment.bindClose(this.fragment, view);
    }
}
