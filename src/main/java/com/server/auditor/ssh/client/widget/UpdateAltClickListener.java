package com.server.auditor.ssh.client.widget;

import android.view.View;

/**
 * Click adapter that forwards to FeedbackDialog.handleUpdateAltClick for the held dialog.
 */
public final class UpdateAltClickListener implements View.OnClickListener {
    public final FeedbackDialog handler;

    public UpdateAltClickListener(FeedbackDialog handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
		FeedbackDialog.handleUpdateAltClick(handler, view);
    }
}
