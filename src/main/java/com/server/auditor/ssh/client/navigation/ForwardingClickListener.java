/*
 * Click listener that passes each click, with the HostsFragment given at construction, to the
 * static HostsFragment.onViewClicked.
 */
package com.server.auditor.ssh.client.navigation;

import android.view.View;

public final class ForwardingClickListener implements View.OnClickListener {
    public final HostsFragment fragment;

    public ForwardingClickListener(HostsFragment hostsFragment) {
        this.fragment = hostsFragment;
    }

    @Override
    public final void onClick(View view) {
        HostsFragment.onViewClicked(this.fragment, view);
    }
}
