/*
 * Session object for an exec connection that turns transport state events into the base session's
 * notifications. The constructor attaches one listener to the transport, so connect, disconnect,
 * failure and metadata events from ExecSessionTransport surface as notifyOnConnect,
 * notifyOnDisconnect, notifyFailed and notifyOnMetadataUpdate. History commands and the OS type
 * are read straight from the transport.
 */
package com.valmenex.termius.libtermius.wrappers;

import core.lib.terminal.session.model.base.BaseSession;
import core.lib.terminal.session.model.types.SessionType;
import core.lib.terminal.transport.impl.exec.listener.OnExecSessionTransportStateChangedListener;
import core.lib.terminal.transport.impl.info.OsType;

import java.util.List;

public class ExecSession extends BaseSession<ExecSessionTransport> {

    private OnExecSessionTransportStateChangedListener mOnExecSessionTransportStateChanged = new OnExecSessionTransportStateChangedListener() {
        @Override
        public void onConnected() {
            notifyOnConnect();
        }

        @Override
        public void onDisconnected() {
            notifyOnDisconnect();
        }

        @Override
        public void onFail(Exception e) {
            notifyFailed(e);
        }

        @Override
        public void onMetaData() {
            notifyOnMetadataUpdate();
        }
    };

    public ExecSession(ExecSessionTransport transport) {
        super(SessionType.Exec, transport);
        mTransport = transport;
        // Must be attached here, because the transport drops its events while it has no listener.
        mTransport.setOnExecSessionTransportStateChangedListerner(mOnExecSessionTransportStateChanged);
    }

    @Override
    protected void onConnectProcessingSuccessful() {
    }

    @Override
    protected void onConnectProcessingFailed(Exception e) {
        // Routes a failure during connect processing through the same listener path as a transport
        // failure, so both cases end in notifyFailed.
        mOnExecSessionTransportStateChanged.onFail(e);
    }

    @Override
    protected void onDisconnectProcessingSuccessful() {

    }

    public List<String> getHistoryCommands() {
        return mTransport.getHistoryCommands();
    }

    public OsType getOSType() {
        return mTransport.getOSType();
    }

}
