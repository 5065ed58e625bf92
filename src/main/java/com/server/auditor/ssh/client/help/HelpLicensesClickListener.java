package com.server.auditor.ssh.client.help;

import android.view.View;

/**
 * Forwards each click to HelpScreenClicks.onLicensesClick along with the screen captured at
 * construction.
 */
public final class HelpLicensesClickListener implements View.OnClickListener {
    public final HelpScreen screen;

    public HelpLicensesClickListener(HelpScreen helpScreen) {
        this.screen = helpScreen;
    }

    @Override
    public final void onClick(View view) {
        HelpScreenClicks.onLicensesClick(this.screen, view);
    }
}
