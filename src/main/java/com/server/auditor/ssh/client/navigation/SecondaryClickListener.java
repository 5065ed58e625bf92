/*
 * Click listener that passes every click, with the clicked view, to
 * SecondaryFragment.handleViewClick for the fragment it holds.
 */
package com.server.auditor.ssh.client.navigation;

import android.view.View;

public final class SecondaryClickListener implements View.OnClickListener {
    public final SecondaryFragment target;

    public SecondaryClickListener(SecondaryFragment target) {
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        SecondaryFragment.handleViewClick(target, v);
    }
}
