package com.server.auditor.ssh.client.help;

import android.view.View;

/**
 * Forwards each click to HelpScreenClicks.onButtonDClick along with the screen captured at
 * construction.
 */
public final class ButtonDClickListener implements View.OnClickListener {
    public final HelpScreen screen;

    public ButtonDClickListener(HelpScreen helpScreen) {
        this.screen = helpScreen;
    }

    @Override
    public final void onClick(View view) {
        HelpScreenClicks.onButtonDClick(this.screen, view);
    }
}
