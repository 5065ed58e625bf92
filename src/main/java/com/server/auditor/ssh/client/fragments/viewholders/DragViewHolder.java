/*
 * Row holder for a list entry that takes part in drag and drop and shows no item data, since bind
 * does nothing. A tap on clickable_layout reports the row position to HostListCallbacks along with
 * the shared EmptyDragCallback. Because that callback ends in an empty method, applying a checked
 * state to this row changes nothing.
 */
package com.server.auditor.ssh.client.fragments.viewholders;

import android.view.View;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.fragments.hostngroups.DragListItem;
import com.server.auditor.ssh.client.fragments.hostngroups.HostListCallbacks;

public final class DragViewHolder extends BaseViewHolder<DragListItem> {
    public DragViewHolder(View itemView, final HostListCallbacks interactListener, View.OnDragListener dragListener) {
        super(itemView);

        itemView.findViewById(R.id.clickable_layout).setOnClickListener(new DragClickListener(this, interactListener));
        // The drag listener is attached to the whole row view rather than to clickable_layout, so
        // drag events over any part of the row reach it.
        itemView.setOnDragListener(dragListener);
    }

    private static final void handleClick(DragViewHolder holder, HostListCallbacks listener, View v) {
        int position = holder.getAdapterPosition();
        // A negative value from getAdapterPosition() means there is no position to report, so the tap is dropped.
        if (position >= 0) {
            listener.onItemClick(position, EmptyDragCallback.INSTANCE);
        }
    }

    public static void dispatchClick(DragViewHolder holder, HostListCallbacks listener, View v) {
        handleClick(holder, listener, v);
    }

    /**
     * Target of EmptyDragCallback; both arguments are ignored.
     */
    public static void dispatchCheckChanged(boolean enable, long length) {
        emptyCallback(enable, length);
    }

    private static final void emptyCallback(boolean enable, long length) {
    }

    @Override
    public void bind(DragListItem item, boolean checked) {
    }
}
