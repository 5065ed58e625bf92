package com.valmenex.terminal.transport.ssh.listeners;

/** Stand-in for the terminal library's SSH error callback. */
public interface SshErrorListener {
    void onError(int errorType, int errorCode, String message);
}
