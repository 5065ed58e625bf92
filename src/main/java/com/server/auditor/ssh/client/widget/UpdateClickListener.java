package com.server.auditor.ssh.client.widget;

import android.view.View;

/**
 * Click adapter that forwards to FeedbackDialog.handleUpdateClick for the held dialog.
 */
public final class UpdateClickListener implements View.OnClickListener {
    public final FeedbackDialog handler;

    public UpdateClickListener(FeedbackDialog handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
        FeedbackDialog.handleUpdateClick(handler, view);
    }
}
