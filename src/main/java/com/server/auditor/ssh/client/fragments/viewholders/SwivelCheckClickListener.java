/*
 * Routes a tap on a swivel row's check control to SwivelViewHolder.dispatchCheckClick. It keeps
 * the row's itemView so that the callback built for that tap can later find the control again.
 */
package com.server.auditor.ssh.client.fragments.viewholders;

import android.view.View;

import com.server.auditor.ssh.client.fragments.hostngroups.HostListCallbacks;

public final class SwivelCheckClickListener implements View.OnClickListener {
    public final SwivelViewHolder holder;
    public final HostListCallbacks listener;
    public final View itemView;

    public SwivelCheckClickListener(SwivelViewHolder holder, HostListCallbacks listener, View itemView) {
        this.holder = holder;
        this.listener = listener;
        this.itemView = itemView;
    }

    @Override
    public final void onClick(View view) {
        SwivelViewHolder.dispatchCheckClick(holder, listener, itemView, view);
    }
}
