package core.lib.terminal.transport.impl.base;

import com.valmenex.termius.libtermius.wrappers.ConnectionLogger;

import core.lib.terminal.session.model.types.SessionType;

/** Stand-in for the terminal library's transport base: what carries a session's bytes. */
public abstract class BaseTransport {
    private final SessionType mType;

    public BaseTransport(SessionType type) {
        mType = type;
    }

    public SessionType getType() {
        return mType;
    }

    public abstract void connect() throws Exception;

    public abstract void disconnect() throws Exception;

    public abstract void dispose();

    public abstract boolean isConnected();

    protected abstract void notifyOnConnected();

    protected abstract void notifyOnDisconnected();

    protected abstract void notifyOnFail(Exception ex);

    public abstract ConnectionLogger getLogger();
}
