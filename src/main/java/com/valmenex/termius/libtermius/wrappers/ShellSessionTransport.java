/*
 * Drives one terminal tab over SSH. connect() starts the client, and once it has logged in, the
 * state listener asks for host metadata and opens a shell; the shell's ready callback then marks
 * the tab's TerminalSession connected. Bytes typed into the session reach the shell through send,
 * and host output is decoded by the SSH options and handed to the text listener. Client failures
 * reach both the error listener and the session, and the notify overrides pass state changes on to
 * the TerminalSession.
 */
package com.valmenex.termius.libtermius.wrappers;

import com.valmenex.terminal.transport.ssh.listener.OnClientStateChangedListener;
import com.valmenex.terminal.transport.ssh.listeners.SshActionListener;
import com.valmenex.terminal.transport.ssh.listeners.SshErrorListener;
import com.valmenex.terminal.transport.ssh.listeners.SshTextListener;
import com.valmenex.termius.libtermius.PtyOptions;
import com.valmenex.termius.libtermius.RemoteTerminal;
import com.valmenex.termius.libtermius.SshClient;
import com.valmenex.termius.libtermius.wrappers.options.SshOptions;

import core.lib.terminal.session.model.types.SessionType;
import core.lib.terminal.transport.impl.base.BaseTransport;
import termlib.core.base.session.TerminalSession;

/**
 * Transport of a terminal tab: an SSH client whose shell opens once it has logged in. The host's
 * text goes to the text listener, errors to the error listener, typed bytes to the shell.
 */
public class ShellSessionTransport extends BaseTransport {
    private final SshOptions mSshOptions;
    private final LibTermiusSshClient mClient;
    private final SshErrorListener mErrorListener;
    private final SshTextListener mTextListener;
    /**
     * Shell readiness goes through ShellSessionCallback and ShellReadyHandler and ends in
     * notifyOnConnected, so the session counts as connected only once the shell is open, not at
     * login.
     */
    private final SshActionListener mShellReadyListener = new ShellSessionCallback(new ShellReadyHandler(this));
    /**
     * The session's outgoing bytes are routed to send, so typing works only after a RemoteTerminal
     * has been stored.
     */
    private final TerminalSession mTerminalSession = new TerminalSession(this, this::send);
    /**
     * Volatile because the shell callback sets it while send reads it from the session's side. It
     * stays null until the shell is ready.
     */
    private volatile RemoteTerminal mRemoteTerminal;

    public ShellSessionTransport(SshOptions sshOptions, SshErrorListener errorListener, SshTextListener textListener) {
        super(SessionType.Terminal);
        mSshOptions = sshOptions;
        mErrorListener = errorListener;
        mTextListener = textListener;
        mClient = new LibTermiusSshClient(sshOptions);
        mClient.setOnClientStateChangedListener(new OnClientStateChangedListener() {
            @Override
            public void onConnected() {
                // the host's OS is detected on connect and kept with the host, for its icon in the list
                mClient.requestMetaData(() -> { });
                // The shell is opened only after login, from this callback; ShellOptions then
                // receives the terminal, the host's data and the end of the shell.
                mClient.openShell(new ShellOptions());
            }

            @Override
            public void onDisconnected() {
                notifyOnDisconnected();
            }

            @Override
            public void onFailed(Exception e) {
                // The error listener gets zero for both type and code plus only the exception's
                // message, and it hears before the session is told of the failure.
                mErrorListener.onError(0, 0, e.getMessage());
                notifyOnFail(e);
            }
        });
    }

    private final class ShellOptions implements SshClient.IShellOptions {
        @Override
        public PtyOptions getPtyOptions() {
            return null;
        }

        @Override
        public void onReady(RemoteTerminal terminal) {
            mRemoteTerminal = terminal;
            // The terminal is stored before the ready action fires, so bytes the session sends
            // right after connecting already find a terminal.
            mShellReadyListener.onAction();
        }

        @Override
        public void onData(byte[] data) {
            // The SSH options turn the raw bytes into text, so the text listener only ever sees
            // strings.
            mTextListener.onText(mSshOptions.encodeMessage(data));
        }

        @Override
        public void onDisconnect(int status) {
            // When the shell ends, the whole client is closed, whatever the status.
            mClient.close();
        }

        @Override
        public SshClient.IAgentOptions getAgentOptions() {
            return null;
        }
    }

    public TerminalSession getTerminalSession() {
        return mTerminalSession;
    }

    private void send(byte[] data) {
        // The field is read once into a local, so the null check and the write use the same
        // terminal.
        RemoteTerminal terminal = mRemoteTerminal;
        // Bytes typed before the shell is ready are dropped, because there is no terminal yet to
        // write them to.
        if (terminal != null) {
            terminal.write(data);
        }
    }

    @Override
    public void connect() throws Exception {
        mClient.connect();
    }

    @Override
    public void disconnect() throws Exception {
        mClient.close();
    }

    @Override
    public void dispose() {
        mClient.dispose();
    }

    @Override
    public boolean isConnected() {
        return mClient.isConnected();
    }

    @Override
    protected void notifyOnConnected() {
        mTerminalSession.onConnected();
    }

    @Override
    protected void notifyOnDisconnected() {
        mTerminalSession.onDisconnected();
    }

    @Override
    protected void notifyOnFail(Exception ex) {
        mTerminalSession.onFailed(ex);
    }

    @Override
    public ConnectionLogger getLogger() {
        return mClient.getLogger();
    }
}
