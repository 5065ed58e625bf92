/*
 * HostItemModel built for each item tap on a swivel row. Applying a state sets that row's
 * SwivelCheckView to selected; duration is not passed on.
 */
package com.server.auditor.ssh.client.fragments.viewholders;

import android.view.View;

import com.server.auditor.ssh.client.fragments.hostngroups.HostItemModel;

public final class SwivelClickCheckedCallback implements HostItemModel {
    public final View itemView;

    public SwivelClickCheckedCallback(View itemView) {
        this.itemView = itemView;
    }

    @Override
    public final void applyCheckedState(boolean selected, long duration) {
        SwivelViewHolder.dispatchClickChecked(itemView, selected, duration);
    }
}
