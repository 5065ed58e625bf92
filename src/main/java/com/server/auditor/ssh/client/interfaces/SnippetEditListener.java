package com.server.auditor.ssh.client.interfaces;

/** A screen that names its title, which the host activity shows while the screen is open. */
public interface SnippetEditListener {
    int getTitleResId();
}
