package com.server.auditor.ssh.client.help;

import android.view.View;

/**
 * Forwards each click to HelpScreenClicks.onButtonBClick along with the screen captured at
 * construction.
 */
public final class ButtonBClickListener implements View.OnClickListener {
    public final HelpScreen screen;

    public ButtonBClickListener(HelpScreen helpScreen) {
        this.screen = helpScreen;
    }

    @Override
    public final void onClick(View view) {
        HelpScreenClicks.onButtonBClick(this.screen, view);
    }
}
