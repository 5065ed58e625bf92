/*
 * Row holder for a plain list entry that shows no item data: bind does nothing, and the row only
 * reports its adapter position when clickable_layout is tapped. The callback passed with each tap
 * is the shared EmptyPlainCallback, which routes through dispatchCheckChanged to the empty
 * applyAnimation. Any checked state applied to this row therefore has no visible effect.
 */
package com.server.auditor.ssh.client.fragments.viewholders;

import android.view.View;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.fragments.hostngroups.HostListCallbacks;
import com.server.auditor.ssh.client.fragments.hostngroups.PlainListItem;

public final class PlainItemViewHolder extends BaseViewHolder<PlainListItem> {
    public PlainItemViewHolder(View itemView, final HostListCallbacks interactListener) {
        super(itemView);
        itemView.findViewById(R.id.clickable_layout).setOnClickListener(new PlainClickListener(this, interactListener));
    }

    private static final void handleClick(PlainItemViewHolder holder, HostListCallbacks listener, View view) {
        int position = holder.getAdapterPosition();
        // A negative value from getAdapterPosition() means the row has no position to report, so the tap is
        // dropped.
        if (position >= 0) {
            listener.onItemClick(position, EmptyPlainCallback.INSTANCE);
        }
    }

    public static void dispatchClick(PlainItemViewHolder holder, HostListCallbacks listener, View view) {
        handleClick(holder, listener, view);
    }

    /**
     * Target of EmptyPlainCallback; checked and length are ignored.
     */
    public static void dispatchCheckChanged(boolean checked, long length) {
        applyAnimation(checked, length);
    }

    private static final void applyAnimation(boolean checked, long length) {
    }

    @Override
    public void bind(PlainListItem item, boolean checked) {
    }
}
