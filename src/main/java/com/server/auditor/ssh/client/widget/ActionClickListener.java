/*
 * Adapts a ClickActionHandler to a View click listener by passing every clicked view straight to
 * its handleAction method.
 */
package com.server.auditor.ssh.client.widget;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final ClickActionHandler handler;

    public ActionClickListener(ClickActionHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
        handler.handleAction(view);
    }
}
