/*
 * Click listener for a chain row's remove button that forwards its adapter and the position fixed
 * at creation to ChainingHostsAdapter.onHostRemoveClick.
 */
package com.server.auditor.ssh.client.ui.promo.adapter;

import android.view.View;

public final class RemoveHostClickListener implements View.OnClickListener {

    public final ChainingHostsAdapter adapter;
    public final int position;

    public RemoveHostClickListener(ChainingHostsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ChainingHostsAdapter.onHostRemoveClick(adapter, position, view);
    }
}
