/*
 * Click listener that passes a click on the done button, with the fragment it was built with, to
 * PortKnockingProgressFragment.onDoneClick.
 */
package com.server.auditor.ssh.client.fragments.snippets;

import android.view.View;

public final class DoneClickListener implements View.OnClickListener {

    public final PortKnockingProgressFragment fragment;

    public DoneClickListener(PortKnockingProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PortKnockingProgressFragment.onDoneClick(fragment, view);
    }
}
