/*
 * A Runnable that holds one ProgressButton; running it calls the static ProgressButton.runPosted
 * with that button.
 */
package com.server.auditor.ssh.client.widget;

public final class ProgressButtonRunnable implements Runnable {

    public final ProgressButton progressButton;

    public ProgressButtonRunnable(ProgressButton progressButton) {
        this.progressButton = progressButton;
    }

    @Override
    public final void run() {
        ProgressButton.runPosted(progressButton);
    }
}
