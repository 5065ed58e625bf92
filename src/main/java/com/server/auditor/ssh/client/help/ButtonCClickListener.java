package com.server.auditor.ssh.client.help;

import android.view.View;

/**
 * Forwards each click to HelpScreenClicks.onButtonCClick along with the screen captured at
 * construction.
 */
public final class ButtonCClickListener implements View.OnClickListener {
    public final HelpScreen screen;

    public ButtonCClickListener(HelpScreen helpScreen) {
        this.screen = helpScreen;
    }

    @Override
    public final void onClick(View view) {
        HelpScreenClicks.onButtonCClick(this.screen, view);
    }
}
