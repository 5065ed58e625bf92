package com.server.auditor.ssh.client.help;

import android.view.View;

/**
 * Forwards each click to HelpScreenClicks.onButtonFClick along with the screen captured at
 * construction.
 */
public final class ButtonFClickListener implements View.OnClickListener {
    public final HelpScreen screen;

    public ButtonFClickListener(HelpScreen helpScreen) {
        this.screen = helpScreen;
    }

    @Override
    public final void onClick(View view) {
        HelpScreenClicks.onButtonFClick(this.screen, view);
    }
}
