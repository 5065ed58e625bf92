/*
 * Forwards each click to the static ScreenInfoFragment.InfoHandler.onInfoClicked with the
 * ScreenInfoFragment captured at construction.
 */
package com.server.auditor.ssh.client.navigation.notifications.newcrypto;

import android.view.View;

public final class ScreenInfoClickListener implements View.OnClickListener {
    public final ScreenInfoFragment listener;

    public ScreenInfoClickListener(ScreenInfoFragment screenInfoFragment) {
        this.listener = screenInfoFragment;
    }

    @Override
    public final void onClick(View view) {
        ScreenInfoFragment.InfoHandler.onInfoClicked(this.listener, view);
    }
}
