package com.server.auditor.ssh.client.fragments.viewholders;

import android.view.View;

import com.server.auditor.ssh.client.fragments.hostngroups.HostItemModel;

/**
 * Checked-state callback given to onItemLongClick; it only sets the swivel check view.
 */
public final class SwivelCheckedCallbackFirst implements HostItemModel {
    public final View itemView;

    public SwivelCheckedCallbackFirst(View itemView) {
        this.itemView = itemView;
    }

    @Override
    public final void applyCheckedState(boolean selected, long duration) {
        SwivelViewHolder.dispatchCheckedThird(itemView, selected, duration);
    }
}
