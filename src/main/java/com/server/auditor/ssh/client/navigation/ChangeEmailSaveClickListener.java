/*
 * Click listener bound to one ChangeEmail fragment; each click calls the static
 * ChangeEmail.onSaveClick with that fragment and the clicked view.
 */
package com.server.auditor.ssh.client.navigation;

import android.view.View;

public final class ChangeEmailSaveClickListener implements View.OnClickListener {
    public final ChangeEmail fragment;

    public ChangeEmailSaveClickListener(ChangeEmail changeEmail) {
        this.fragment = changeEmail;
    }

    @Override
    public final void onClick(View view) {
        ChangeEmail.onSaveClick(this.fragment, view);
    }
}
