/*
 * Click listener that forwards each click to the static HostSelection.ViewSetup.handleClick. It
 * supplies the HostSelection captured at construction and the clicked view.
 */
package com.server.auditor.ssh.client.navigation;

import android.view.View;

public final class HostSelectionClickListener implements View.OnClickListener {
    public final HostSelection hostSelection;

    public HostSelectionClickListener(HostSelection hostSelection) {
        this.hostSelection = hostSelection;
    }

    @Override
    public final void onClick(View view) {
        HostSelection.ViewSetup.handleClick(this.hostSelection, view);
    }
}
