/*
 * Single shared, stateless HostItemModel for plain rows. applyCheckedState forwards to
 * PlainItemViewHolder.dispatchCheckChanged, which ignores its arguments, so the call has no
 * effect.
 */
package com.server.auditor.ssh.client.fragments.viewholders;

import com.server.auditor.ssh.client.fragments.hostngroups.HostItemModel;

public final class EmptyPlainCallback implements HostItemModel {
    public static final EmptyPlainCallback INSTANCE = new EmptyPlainCallback();

    private EmptyPlainCallback() {
    }

    @Override
    public final void applyCheckedState(boolean hasState, long length) {
        PlainItemViewHolder.dispatchCheckChanged(hasState, length);
    }
}
