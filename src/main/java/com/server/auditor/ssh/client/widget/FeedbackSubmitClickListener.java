package com.server.auditor.ssh.client.widget;

import android.view.View;

/**
 * Click adapter that forwards to FeedbackDialog.handleSubmitClick for the held dialog.
 */
public final class FeedbackSubmitClickListener implements View.OnClickListener {
    public final FeedbackDialog handler;

    public FeedbackSubmitClickListener(FeedbackDialog handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
        FeedbackDialog.handleSubmitClick(handler, view);
    }
}
