package com.server.auditor.ssh.client.widget;

import android.view.View;

/**
 * Click adapter that forwards to FeedbackDialog.handleCancelClick for the held dialog.
 */
public final class FeedbackCancelClickListener implements View.OnClickListener {
    public final FeedbackDialog handler;

    public FeedbackCancelClickListener(FeedbackDialog handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
		FeedbackDialog.handleCancelClick(handler, view);
    }
}
