package com.valmenex.terminal.transport.ssh.listeners;

/** Stand-in for the terminal library's SSH action callback: something the session waited for has happened. */
public interface SshActionListener {
    void onAction();
}
