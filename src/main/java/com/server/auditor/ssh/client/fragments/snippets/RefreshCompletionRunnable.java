package com.server.auditor.ssh.client.fragments.snippets;

/** Refreshes the progress fragment's summary from the message queue. */
public final class RefreshCompletionRunnable implements Runnable {
    private final PortKnockingProgressFragment fragment;

    public RefreshCompletionRunnable(PortKnockingProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshCompletion();
    }
}
