package core.lib.terminal.session.model.listener.state;

/** Stand-in for the terminal library's session state listener. */
public interface OnSessionStateChangedListener {
    void onConnect();

    void onDisconnect();

    void onPause();

    void onResume();

    void onFailed(Exception e);

    void onMetadataUpdate();
}
