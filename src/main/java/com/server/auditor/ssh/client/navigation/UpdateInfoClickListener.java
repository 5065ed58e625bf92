/*
 * Click listener that passes each click, with the fragment captured at construction, to the static
 * UpdateInfoFragment.ViewSetup.handleButtonClick.
 */
package com.server.auditor.ssh.client.navigation;

import android.view.View;

public final class UpdateInfoClickListener implements View.OnClickListener {
    public final UpdateInfoFragment fragment;

    public UpdateInfoClickListener(UpdateInfoFragment updateInfoFragment) {
        this.fragment = updateInfoFragment;
    }

    @Override
    public final void onClick(View view) {
        UpdateInfoFragment.ViewSetup.handleButtonClick(this.fragment, view);
    }
}
