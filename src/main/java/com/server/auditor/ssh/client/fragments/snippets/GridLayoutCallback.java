/*
 * Connects ColumnLayoutHelper's layout-ready callback to the host picker: when the grid layout
 * manager is ready, it calls onGridLayoutManagerReady, which scrolls to the first selected host.
 */
package com.server.auditor.ssh.client.fragments.snippets;

import androidx.recyclerview.widget.GridLayoutManager;

import com.server.auditor.ssh.client.fragments.ColumnLayoutHelper;

public final class GridLayoutCallback implements ColumnLayoutHelper.LayoutReadyListener {

    public final PortKnockingHostPickerFragment fragment;

    public GridLayoutCallback(PortKnockingHostPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLayoutReady(GridLayoutManager gridLayoutManager) {
        fragment.onGridLayoutManagerReady(gridLayoutManager);
    }

}
