/*
 * Routes a tap on a swivel row's clickable layout to SwivelViewHolder.dispatchItemClick. It keeps
 * the row's itemView so the callback built for that tap can later reach the row's check control.
 */
package com.server.auditor.ssh.client.fragments.viewholders;

import android.view.View;

import com.server.auditor.ssh.client.fragments.hostngroups.HostListCallbacks;

public final class SwivelClickListener implements View.OnClickListener {
    public final SwivelViewHolder holder;
    public final HostListCallbacks listener;
    public final View itemView;

    public SwivelClickListener(SwivelViewHolder holder, HostListCallbacks listener, View itemView) {
        this.holder = holder;
        this.listener = listener;
        this.itemView = itemView;
    }

    @Override
    public final void onClick(View view) {
        SwivelViewHolder.dispatchItemClick(holder, listener, itemView, view);
    }
}
