/*
 * Routes a tap on a checkable row's flip-animation area to CheckableViewHolder.onCheckClick, which
 * reports it as a check click to the stored HostListCallbacks rather than as an item click.
 */
package com.server.auditor.ssh.client.fragments.viewholders;

import android.view.View;

import com.server.auditor.ssh.client.fragments.hostngroups.HostListCallbacks;

public final class CheckLayoutClickListener implements View.OnClickListener {
    public final HostListCallbacks listener;
    public final CheckableViewHolder holder;

    public CheckLayoutClickListener(CheckableViewHolder holder, HostListCallbacks listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        holder.onCheckClick(listener, view);
    }
}
