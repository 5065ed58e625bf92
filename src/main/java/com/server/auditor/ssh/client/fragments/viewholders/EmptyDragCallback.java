/*
 * Single shared, stateless HostItemModel for drag rows. applyCheckedState forwards to
 * DragViewHolder.dispatchCheckChanged, which ignores its arguments, so the call has no effect.
 */
package com.server.auditor.ssh.client.fragments.viewholders;

import com.server.auditor.ssh.client.fragments.hostngroups.HostItemModel;

public final class EmptyDragCallback implements HostItemModel {
    public static final EmptyDragCallback INSTANCE = new EmptyDragCallback();

    private EmptyDragCallback() {
    }

    @Override
    public final void applyCheckedState(boolean hasState, long length) {
        DragViewHolder.dispatchCheckChanged(hasState, length);
    }
}
