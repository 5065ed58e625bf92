/*
 * Row holder for a clickable list entry that shows no item data: bind does nothing, and the row's
 * only behavior is reporting its position when clickable_layout is tapped. Each tap hands
 * HostListCallbacks the shared EmptyClickableCallback. Its applyCheckedState reaches an empty
 * method through dispatchCheckChanged, so any checked state applied to this row has no visible
 * effect.
 */
package com.server.auditor.ssh.client.fragments.viewholders;

import android.view.View;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.fragments.hostngroups.ClickableListItem;
import com.server.auditor.ssh.client.fragments.hostngroups.HostListCallbacks;

public final class ClickableViewHolder extends BaseViewHolder<ClickableListItem> {
    public ClickableViewHolder(View itemView, final HostListCallbacks interactListener) {
        super(itemView);

        itemView.findViewById(R.id.clickable_layout).setOnClickListener(new ClickableItemClickListener(this, interactListener));
    }

    private static final void handleClick(ClickableViewHolder holder, HostListCallbacks listener, View v) {
        int position = holder.getAdapterPosition();
        // A negative value from getAdapterPosition() means there is no position to report, so the tap is dropped.
        if (position >= 0) {
            listener.onItemClick(position, EmptyClickableCallback.INSTANCE);
        }
    }

    public static void dispatchClick(ClickableViewHolder holder, HostListCallbacks listener, View v) {
        handleClick(holder, listener, v);
    }

    /**
     * Target of EmptyClickableCallback; its arguments are ignored.
     */
    public static void dispatchCheckChanged(boolean checked, long length) {
        emptyCallback(checked, length);
    }

    private static final void emptyCallback(boolean checked, long length) {
    }

    @Override
    public void bind(ClickableListItem item, boolean checked) {
    }
}
