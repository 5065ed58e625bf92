package core.lib.terminal.transport.impl.exec.listener;

/** Stand-in for the terminal library's exec transport listener. */
public interface OnExecSessionTransportStateChangedListener {
    void onConnected();

    void onDisconnected();

    void onFail(Exception e);

    void onMetaData();
}
