package com.server.auditor.ssh.client.help;

import android.view.View;

/**
 * Forwards each click to HelpScreenClicks.onCopyInfoClick along with the screen captured at
 * construction.
 */
public final class HelpCopyInfoClickListener implements View.OnClickListener {
    public final HelpScreen screen;

    public HelpCopyInfoClickListener(HelpScreen helpScreen) {
        this.screen = helpScreen;
    }

    @Override
    public final void onClick(View view) {
        HelpScreenClicks.onCopyInfoClick(this.screen, view);
    }
}
