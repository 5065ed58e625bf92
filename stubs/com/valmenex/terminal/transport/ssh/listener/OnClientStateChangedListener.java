package com.valmenex.terminal.transport.ssh.listener;

/** Stand-in for the terminal library's SSH client state listener. */
public interface OnClientStateChangedListener {
    void onConnected();

    void onDisconnected();

    void onFailed(Exception e);
}
