package com.server.auditor.ssh.client.widget;

import android.view.View;

/** Handles a click that ActionClickListener passes on, with the clicked view. */
public interface ClickActionHandler {
    void handleAction(View view);
}
