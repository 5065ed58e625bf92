/*
 * Forwards a tap on a checkable row's clickable layout to that row's CheckableViewHolder, which
 * reports it as an item click to the HostListCallbacks given at construction.
 */
package com.server.auditor.ssh.client.fragments.viewholders;

import android.view.View;

import com.server.auditor.ssh.client.fragments.hostngroups.HostListCallbacks;

public final class ActionClickListener implements View.OnClickListener {
    public final HostListCallbacks listener;
    public final CheckableViewHolder holder;

    public ActionClickListener(CheckableViewHolder holder, HostListCallbacks listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        // The holder does the position lookup and the null check, so this listener keeps no state
        // besides its two references.
        holder.onActionClick(listener, view);
    }
}
