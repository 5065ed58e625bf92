package com.server.auditor.ssh.client.widget;

/**
 * Runnable that calls FeedbackDialog.showKeyboard for the held dialog.
 */
public final class FeedbackKeyboardRunnable implements Runnable {
    public final FeedbackDialog handler;

    public FeedbackKeyboardRunnable(FeedbackDialog handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        FeedbackDialog.showKeyboard(handler);
    }
}
