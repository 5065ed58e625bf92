/*
 * Click listener for the run button that passes the click and its fragment to the static
 * PortKnockingHostPickerFragment.onRunButtonClick, which starts knocking on the selected hosts.
 */
package com.server.auditor.ssh.client.fragments.snippets;

import android.view.View;

public final class PickerRunClickListener implements View.OnClickListener {

    public final PortKnockingHostPickerFragment fragment;

    public PickerRunClickListener(PortKnockingHostPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PortKnockingHostPickerFragment.onRunButtonClick(fragment, view);
    }
}
