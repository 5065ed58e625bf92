/*
 * Transport that runs a single command through LibTermiusSshClient and relays client state to one
 * exec-session listener. The constructor queues exactly one ExecCommand and sets a result
 * listener. When the command produces a result, the transport asks the client for metadata, and
 * notifyOnMetaData fires once that arrives. Connect, disconnect, dispose and the connection check
 * are delegated to the client. The notify methods do nothing until
 * setOnExecSessionTransportStateChangedListerner has been called.
 */
package com.valmenex.termius.libtermius.wrappers;

import com.valmenex.terminal.transport.ssh.listener.OnClientStateChangedListener;
import com.valmenex.termius.libtermius.wrappers.arch.ExecCommand;
import com.valmenex.termius.libtermius.wrappers.options.SshOptions;
import core.lib.terminal.session.model.types.SessionType;
import core.lib.terminal.transport.impl.base.BaseTransport;
import core.lib.terminal.transport.impl.exec.listener.OnExecSessionTransportStateChangedListener;
import core.lib.terminal.transport.impl.info.OsType;

import java.util.ArrayList;
import java.util.List;

public class ExecSessionTransport extends BaseTransport {
    private OnExecSessionTransportStateChangedListener mOnExecSessionTransportStateChanged;
    private LibTermiusSshClient mExecClient;

    public ExecSessionTransport(SshOptions sshOptions, ExecCommand execCommand) {
        super(SessionType.Exec);

        mExecClient = new LibTermiusSshClient(sshOptions);
        // Any exec result triggers a metadata request
        mExecClient.setOnExecCommandResultListener(result -> {
            obtainMetaData();
            return true;
        });

        // A one-element list: the queue holds only the command given to this constructor.
        List<ExecCommand> execCommandsQueue = new ArrayList<>();
        execCommandsQueue.add(execCommand);
        mExecClient.setExecCommandsQueue(execCommandsQueue);

        // mOnClientStateChanged is already set here, even though it is declared below, because
        // field initializers run before the rest of the constructor body.
        mExecClient.setOnClientStateChangedListener(mOnClientStateChanged);
    }

    /**
     * Forwards client events to the notify methods, which pass them on to the exec listener if one
     * is set.
     */
    private OnClientStateChangedListener mOnClientStateChanged = new OnClientStateChangedListener() {
        @Override
        public void onConnected() {
            notifyOnConnected();
        }

        @Override
        public void onDisconnected() {
            notifyOnDisconnected();
        }

        @Override
        public void onFailed(Exception e) {
            notifyOnFail(e);
        }
    };

    @Override
    public void connect() throws Exception {
        mExecClient.connect();
    }

    @Override
    public void disconnect() throws Exception {
        mExecClient.close();
    }

    @Override
    public void dispose() {
        mExecClient.dispose();
    }

    @Override
    public boolean isConnected() {
        return mExecClient.isConnected();
    }

    @Override
    protected void notifyOnConnected() {
        if (mOnExecSessionTransportStateChanged != null) {
            mOnExecSessionTransportStateChanged.onConnected();
        }
    }

    @Override
    protected void notifyOnDisconnected() {
        if (mOnExecSessionTransportStateChanged != null) {
            mOnExecSessionTransportStateChanged.onDisconnected();
        }
    }

    @Override
    protected void notifyOnFail(Exception ex) {
        if (mOnExecSessionTransportStateChanged != null) {
            mOnExecSessionTransportStateChanged.onFail(ex);
        }
    }

    protected void notifyOnMetaData() {
        if (mOnExecSessionTransportStateChanged != null) {
            mOnExecSessionTransportStateChanged.onMetaData();
        }
    }

    public void setOnExecSessionTransportStateChangedListerner(OnExecSessionTransportStateChangedListener onExecSessionTransportStateChanged) {
        mOnExecSessionTransportStateChanged = onExecSessionTransportStateChanged;
    }

    public List<String> getHistoryCommands() {
        return mExecClient.getHistoryCommands();
    }

    @Override
    public ConnectionLogger getLogger() {
        return mExecClient.getLogger();
    }

    public OsType getOSType() {
        return mExecClient.getOSType();
    }

    /**
     * Requests metadata from server
     */
    private void obtainMetaData() {
        timber.log.Timber.d("obtainMetaData() called");
        // The callback fires notifyOnMetaData. ExecSession turns that into a metadata update, and
        // ExecSessionHelper's listener then disconnects the session.
        mExecClient.requestMetaData(() -> notifyOnMetaData());
    }
}
