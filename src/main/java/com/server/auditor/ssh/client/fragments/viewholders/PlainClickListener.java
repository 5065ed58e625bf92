/*
 * Routes a tap on a PlainItemViewHolder row's clickable layout to the static
 * PlainItemViewHolder.dispatchClick, together with the HostListCallbacks given at construction.
 */
package com.server.auditor.ssh.client.fragments.viewholders;

import android.view.View;

import com.server.auditor.ssh.client.fragments.hostngroups.HostListCallbacks;

public final class PlainClickListener implements View.OnClickListener {
    public final PlainItemViewHolder holder;
    public final HostListCallbacks listener;

    public PlainClickListener(PlainItemViewHolder holder, HostListCallbacks listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        PlainItemViewHolder.dispatchClick(holder, listener, view);
    }
}
