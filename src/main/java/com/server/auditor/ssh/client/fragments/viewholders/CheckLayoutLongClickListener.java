/*
 * Routes a long press on a checkable row's clickable layout to CheckableViewHolder.onLongAction.
 * The returned boolean tells Android whether the press was consumed, and it is true only when the
 * callbacks accept the press.
 */
package com.server.auditor.ssh.client.fragments.viewholders;

import android.view.View;

import com.server.auditor.ssh.client.fragments.hostngroups.HostListCallbacks;

public final class CheckLayoutLongClickListener implements View.OnLongClickListener {
    public final HostListCallbacks listener;
    public final CheckableViewHolder holder;

    public CheckLayoutLongClickListener(CheckableViewHolder holder, HostListCallbacks listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public final boolean onLongClick(View view) {
        return holder.onLongAction(listener, view);
    }
}
