/*
 * Click listener bound to one ChangeEmail fragment; each click calls the static
 * ChangeEmail.onDeleteClick with that fragment and the clicked view.
 */
package com.server.auditor.ssh.client.navigation;

import android.view.View;

public final class ChangeEmailDeleteClickListener implements View.OnClickListener {
    public final ChangeEmail fragment;

    public ChangeEmailDeleteClickListener(ChangeEmail changeEmail) {
        this.fragment = changeEmail;
    }

    @Override
    public final void onClick(View view) {
        ChangeEmail.onDeleteClick(this.fragment, view);
    }
}
