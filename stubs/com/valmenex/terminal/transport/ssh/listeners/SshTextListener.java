package com.valmenex.terminal.transport.ssh.listeners;

/** Stand-in for the terminal library's SSH text callback: text that the server sent; true when it was taken. */
public interface SshTextListener {
    boolean onText(String text);
}
