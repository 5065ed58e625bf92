package com.server.auditor.ssh.client.fragments.snippets;

import android.view.View;

import com.server.auditor.ssh.client.fragments.hostngroups.HostListCallbacks;

/** Routes a tap on a progress row's extra button (cancel or connect) to the row's holder. */
public final class InfoClickListener implements View.OnClickListener {
    private final PortKnockingHostsAdapter.PortKnockingHostViewHolder holder;
    private final HostListCallbacks listener;

    public InfoClickListener(PortKnockingHostsAdapter.PortKnockingHostViewHolder holder, HostListCallbacks listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        holder.handleClick(listener, view);
    }
}
