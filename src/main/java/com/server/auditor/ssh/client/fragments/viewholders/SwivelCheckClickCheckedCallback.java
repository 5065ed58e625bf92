/*
 * HostItemModel built for each tap on a swivel row's check control. Applying a state sets that
 * row's SwivelCheckView to selected; the duration is not passed on.
 */
package com.server.auditor.ssh.client.fragments.viewholders;

import android.view.View;

import com.server.auditor.ssh.client.fragments.hostngroups.HostItemModel;

public final class SwivelCheckClickCheckedCallback implements HostItemModel {
    public final View itemView;

    public SwivelCheckClickCheckedCallback(View itemView) {
        this.itemView = itemView;
    }

    @Override
    public final void applyCheckedState(boolean selected, long duration) {
        SwivelViewHolder.dispatchCheckClickChecked(itemView, selected, duration);
    }
}
