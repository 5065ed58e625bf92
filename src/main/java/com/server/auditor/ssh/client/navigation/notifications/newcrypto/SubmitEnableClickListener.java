/*
 * Forwards each click to the static SubmitFragment.enableEncryption, passing the SubmitFragment
 * stored at construction and the clicked view.
 */
package com.server.auditor.ssh.client.navigation.notifications.newcrypto;

import android.view.View;

public final class SubmitEnableClickListener implements View.OnClickListener {
    public final SubmitFragment listener;

    public SubmitEnableClickListener(SubmitFragment submitFragment) {
        this.listener = submitFragment;
    }

    @Override
    public final void onClick(View view) {
        SubmitFragment.enableEncryption(this.listener, view);
    }
}
