/*
 * Routes a tap on a DragViewHolder row's clickable layout to the static
 * DragViewHolder.dispatchClick along with the stored HostListCallbacks.
 */
package com.server.auditor.ssh.client.fragments.viewholders;

import android.view.View;

import com.server.auditor.ssh.client.fragments.hostngroups.HostListCallbacks;

public final class DragClickListener implements View.OnClickListener {
    public final DragViewHolder holder;
    public final HostListCallbacks listener;

    public DragClickListener(DragViewHolder holder, HostListCallbacks listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        DragViewHolder.dispatchClick(holder, listener, view);
    }
}
