/*
 * Forwards each click, with its view, to the static PortKnockingProgressFragment.onCancelClick for
 * the fragment given at construction.
 */
package com.server.auditor.ssh.client.fragments.snippets;

import android.view.View;

/** Routes Cancel all clicks to the progress fragment's onCancelClick. */
public final class CancelClickListener implements View.OnClickListener {
    private final PortKnockingProgressFragment fragment;

    public CancelClickListener(PortKnockingProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        PortKnockingProgressFragment.onCancelClick(fragment, view);
    }
}
