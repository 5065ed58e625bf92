/*
 * Routes a long press on a swivel row's clickable layout to SwivelViewHolder.dispatchLongClick. It
 * passes the Point that the row's TouchPointListener fills on each press-down, so the callbacks
 * learn where the press began. The returned boolean tells Android whether the press was consumed.
 */
package com.server.auditor.ssh.client.fragments.viewholders;

import android.graphics.Point;
import android.view.View;

import com.server.auditor.ssh.client.fragments.hostngroups.HostListCallbacks;

public final class SwivelLongClickListener implements View.OnLongClickListener {
    public final SwivelViewHolder holder;
    public final HostListCallbacks listener;
    public final Point touchPoint;
    public final View itemView;

    public SwivelLongClickListener(SwivelViewHolder holder, HostListCallbacks listener, Point touchPoint, View itemView) {
        this.holder = holder;
        this.listener = listener;
        this.touchPoint = touchPoint;
        this.itemView = itemView;
    }

    @Override
    public final boolean onLongClick(View view) {
        return SwivelViewHolder.dispatchLongClick(holder, listener, touchPoint, itemView, view);
    }
}
