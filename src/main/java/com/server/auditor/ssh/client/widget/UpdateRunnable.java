package com.server.auditor.ssh.client.widget;

/**
 * Runnable that calls FeedbackDialog.runUpdate for the held dialog.
 */
public final class UpdateRunnable implements Runnable {
    public final FeedbackDialog handler;

    public UpdateRunnable(FeedbackDialog handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        FeedbackDialog.runUpdate(handler);
    }
}
