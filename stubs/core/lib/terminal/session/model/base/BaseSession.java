package core.lib.terminal.session.model.base;

import com.valmenex.termius.libtermius.wrappers.ConnectionLogger;

import core.lib.terminal.session.model.listener.state.OnSessionStateChangedListener;
import core.lib.terminal.session.model.types.SessionType;
import core.lib.terminal.transport.impl.base.BaseTransport;

/**
 * Stand-in for the terminal library's session base: connects and disconnects its transport and
 * passes state changes to one listener. A session that ends or fails disposes its transport.
 */
public abstract class BaseSession<T extends BaseTransport> {
    private final SessionType mType;
    protected T mTransport;
    private OnSessionStateChangedListener mListener;

    public BaseSession(SessionType type, T transport) {
        mType = type;
        mTransport = transport;
    }

    public SessionType getType() {
        return mType;
    }

    public void connect() {
        try {
            mTransport.connect();
            onConnectProcessingSuccessful();
        } catch (Exception e) {
            onConnectProcessingFailed(e);
        }
    }

    public void disconnect() throws Exception {
        mTransport.disconnect();
        onDisconnectProcessingSuccessful();
    }

    public void setOnSessionStateChangedListener(OnSessionStateChangedListener listener) {
        mListener = listener;
    }

    public ConnectionLogger getConnectionLogger() {
        return mTransport.getLogger();
    }

    protected void notifyOnConnect() {
        if (mListener != null) mListener.onConnect();
    }

    protected void notifyOnDisconnect() {
        if (mListener != null) mListener.onDisconnect();
        mTransport.dispose();
    }

    protected void notifyFailed(Exception e) {
        if (mListener != null) mListener.onFailed(e);
        mTransport.dispose();
    }

    protected void notifyOnMetadataUpdate() {
        if (mListener != null) mListener.onMetadataUpdate();
    }

    protected abstract void onConnectProcessingSuccessful();

    protected abstract void onConnectProcessingFailed(Exception e);

    protected abstract void onDisconnectProcessingSuccessful();
}
