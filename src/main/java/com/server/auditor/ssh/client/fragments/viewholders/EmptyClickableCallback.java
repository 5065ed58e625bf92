/*
 * Single shared, stateless HostItemModel for clickable rows. applyCheckedState forwards to
 * ClickableViewHolder.dispatchCheckChanged, which ignores its arguments, so the call has no
 * effect.
 */
package com.server.auditor.ssh.client.fragments.viewholders;

import com.server.auditor.ssh.client.fragments.hostngroups.HostItemModel;

public final class EmptyClickableCallback implements HostItemModel {
    public static final EmptyClickableCallback INSTANCE = new EmptyClickableCallback();

    private EmptyClickableCallback() {
    }

    @Override
    public final void applyCheckedState(boolean hasState, long length) {
        ClickableViewHolder.dispatchCheckChanged(hasState, length);
    }
}
