package com.server.auditor.ssh.client.help;

import android.view.View;

/**
 * Forwards each click to HelpScreenClicks.onContactSupportClick along with the screen captured at
 * construction.
 */
public final class HelpContactSupportClickListener implements View.OnClickListener {
    public final HelpScreen screen;

    public HelpContactSupportClickListener(HelpScreen helpScreen) {
        this.screen = helpScreen;
    }

    @Override
    public final void onClick(View view) {
        HelpScreenClicks.onContactSupportClick(this.screen, view);
    }
}
