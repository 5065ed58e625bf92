package com.server.auditor.ssh.client.fragments.snippets;

/** Told by the host picker when its selection starts (show the run button) and ends. */
public interface PickerActionListener {
    void show();

    void onDismiss();
}
