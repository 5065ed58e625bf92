package com.server.auditor.ssh.client.help;

import android.view.View;

/**
 * Forwards each click to HelpScreenClicks.onRetryClick along with the screen captured at
 * construction.
 */
public final class HelpRetryClickListener implements View.OnClickListener {
    public final HelpScreen screen;

    public HelpRetryClickListener(HelpScreen helpScreen) {
        this.screen = helpScreen;
    }

    @Override
    public final void onClick(View view) {
        HelpScreenClicks.onRetryClick(this.screen, view);
    }
}
