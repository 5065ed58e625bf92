/*
 * Routes a tap on a ClickableViewHolder row's clickable layout to the static
 * ClickableViewHolder.dispatchClick, passing along the holder and the HostListCallbacks this
 * listener was built with.
 */
package com.server.auditor.ssh.client.fragments.viewholders;

import android.view.View;

import com.server.auditor.ssh.client.fragments.hostngroups.HostListCallbacks;

public final class ClickableItemClickListener implements View.OnClickListener {
    public final ClickableViewHolder holder;
    public final HostListCallbacks listener;

    public ClickableItemClickListener(ClickableViewHolder holder, HostListCallbacks listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        ClickableViewHolder.dispatchClick(holder, listener, view);
    }
}
