package com.server.auditor.ssh.client.help;

import android.view.View;

/**
 * Forwards each click to HelpScreenClicks.onOpenInBrowserClick along with the screen captured at
 * construction.
 */
public final class HelpOpenInBrowserClickListener implements View.OnClickListener {
    public final HelpScreen screen;

    public HelpOpenInBrowserClickListener(HelpScreen helpScreen) {
        this.screen = helpScreen;
    }

    @Override
    public final void onClick(View view) {
        HelpScreenClicks.onOpenInBrowserClick(this.screen, view);
    }
}
