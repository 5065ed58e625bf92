package com.server.auditor.ssh.client.help;

import android.view.View;

/**
 * Forwards each click to HelpScreenClicks.onButtonEClick along with the screen captured at
 * construction.
 */
public final class ButtonEClickListener implements View.OnClickListener {
    public final HelpScreen screen;

    public ButtonEClickListener(HelpScreen helpScreen) {
        this.screen = helpScreen;
    }

    @Override
    public final void onClick(View view) {
        HelpScreenClicks.onButtonEClick(this.screen, view);
    }
}
