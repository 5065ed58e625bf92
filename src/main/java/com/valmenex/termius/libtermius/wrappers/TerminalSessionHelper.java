/*
 * Starts and tracks the terminal sessions of tabs. createTerminalSession checks the connection and
 * builds SshOptions whose result listener restarts the whole flow with a changed connection after
 * each prompt, then queues startSession on a single-thread executor. startSession registers the
 * session and its ActiveConnection in the shared storage, wires the transport's listeners and
 * connects. Its state listener, handleSshError and removeTerminalSession take those entries back
 * out of the storage. The caller's listener waits in mCreatedListeners between the two steps.
 */
package com.valmenex.termius.libtermius.wrappers;

import com.server.auditor.ssh.client.connection.OnSessionCreatedListener;
import com.server.auditor.ssh.client.connection.events.SessionRemovedEvent;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.server.auditor.ssh.client.keys.storage.SshKeyStore;
import com.server.auditor.ssh.client.models.ActiveConnection;
import com.server.auditor.ssh.client.models.Identity;
import com.server.auditor.ssh.client.models.connections.Connection;
import com.server.auditor.ssh.client.models.connections.ConnectionType;
import com.server.auditor.ssh.client.models.properties.SshProperties;
import com.server.auditor.ssh.client.profiles.SessionProfile;
import com.server.auditor.ssh.client.utils.EventBusProvider;
import com.valmenex.terminal.utils.logging.reporting.CrashReporter;
import com.valmenex.termius.libtermius.wrappers.options.SshOptions;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import core.lib.terminal.session.model.base.BaseSession;
import core.lib.terminal.session.model.listener.state.OnSessionStateChangedListener;
import core.lib.terminal.session.model.types.SessionType;
import termlib.core.base.session.TerminalSession;

/** The terminal sessions of the tabs: a shell on each tab's connection. */
public class TerminalSessionHelper extends SessionHelper<TerminalSession> {

    private final SessionStorageService mStorage;
    /**
     * Holds each caller's listener by session id from createTerminalSession until startSession
     * removes it, so that each start uses it at most once.
     */
    private final Map<Integer, OnSessionCreatedListener> mCreatedListeners = new ConcurrentHashMap<>();
    /**
     * A single thread, so queued session starts run one after another and never run on the
     * caller's thread.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public TerminalSessionHelper(SessionStorageService storage) {
        mStorage = storage;
    }

    /**
     * Opens a shell on the connection in the tab; the listener hears when it is open, ends or
     * fails. The prompts for a username, a host key or a retry come first where needed.
     */
    public void createTerminalSession(Connection connection, int sessionId, OnSessionCreatedListener listener) {
        SshOptions.LibTermiusResultListener resultListener = new SshOptions.LibTermiusResultListener() {
            @Override
            public void onSetIdentity(Identity identity) {
                // The chosen identity's username, password and key go onto a clone of the
                // connection, and the flow starts again from the top.
                createTerminalSession(new ActiveConnection(getClonedConnection(identity, connection)), sessionId, listener);
            }

            @Override
            public void onSetPassphrase(String passphrase) {
                // The passphrase is set on the key of an ActiveConnection built from the
                // connection. With no key there is nothing to unlock, so the prompt counts as
                // cancelled.
                ActiveConnection clone = new ActiveConnection(connection);
                SshKeyDBModel sshKey = clone.getSafeSshProperties().getSshKey();
                if (sshKey != null) {
                    sshKey.setPassphrase(passphrase);
                    createTerminalSession(clone, sessionId, listener);
                } else onCancel();
            }

            @Override
            public void onConnectionTypeSelected(ConnectionType type, boolean rememberChoice) {
                ActiveConnection clone = new ActiveConnection(connection);
                clone.setType(type);
                createTerminalSession(clone, sessionId, listener);
            }

            @Override
            public void onChainConnected(Integer chainId, int hopNumber) {
            }

            @Override
            public void onRetry(Integer hopNumber) {
                // A retry reuses the original connection unchanged, including any hop numbering
                // that the options rebuild.
                createTerminalSession(connection, sessionId, listener);
            }

            @Override
            public void onCancel() {
                // Disconnects and forgets whatever was stored for the tab, then reports failure
                // with code 0.
                removeTerminalSession(sessionId, true);
                listener.onSessionConnectFailed(0);
            }
        };
        SshOptions sshOptions = new SshOptions(connection, resultListener, mStorage.mInfoActivityController, sessionId, false);
        // A non-SSH connection first asks for a connection type, and the choice re-enters this
        // method through onConnectionTypeSelected.
        if (connection.getType() != ConnectionType.ssh) {
            sshOptions.onPromptConnectionType();
            return;
        }
        // A missing username stops here; the prompt's answer comes back through the result
        // listener.
        if (!validateLibTermiusConnection(connection, sshOptions)) return;
        // Chain hops are added to the options before the start is queued, so the transport built
        // later already sees the hops' proxy.
        maybeSetHostChainLogger(connection, sshOptions);
        SshProperties properties = connection.getSafeSshProperties();
        // The listener is stored before the task is queued, so startSession is sure to find it.
        mCreatedListeners.put(sessionId, listener);
        mExecutor.execute(new TerminalSessionStartRunnable(connection, connection.getHost(), properties.getUser(), this,
                sshOptions.getPort(), new SshKeyStore(properties.getSshKey()), sshOptions,
                new SessionProfile(properties.getFontSize())));
    }

    /** Builds the tab's session over a shell transport and connects it. */
    static void startSession(Connection connection, String host, String username, TerminalSessionHelper helper, int port,
                             SshKeyStore keyStore, SshOptions options, SessionProfile profile) {
        int sessionId = options.getSessionId();
        ActiveConnection activeConnection = new ActiveConnection(connection);
        // The ActiveConnection is stored before anything connects, so it can be looked up by
        // session id while the login runs.
        helper.mStorage.mActiveConnections.put(sessionId, activeConnection);
        options.getConnectionLogger().log(0, "Connecting to " + username + "@" + host + ":" + port);
        ShellSessionTransport transport = new ShellSessionTransport(options,
                new TerminalErrorListener(helper, port, options),
                new TerminalSessionResponseListener(helper, port, options, connection, keyStore, profile));
        TerminalSession session = transport.getTerminalSession();
        session.setFontSize(profile.getFontSize());
        // The options must hold the session before connecting, because handleSshText finds the
        // screen through options.getSession().
        options.setSession(session);
        options.setConnectListener(new ConnectLibTermiusListener(options, port, helper, activeConnection, session, profile));
        helper.mStorage.mTerminalSessions.put(sessionId, session);
        // The listener is removed here, so a later retry has to register a new one through
        // createTerminalSession.
        OnSessionCreatedListener listener = helper.mCreatedListeners.remove(sessionId);
        session.setOnSessionStateChangedListener(new OnSessionStateChangedListener() {
            @Override
            public void onConnect() {
                if (listener != null) listener.onSessionConnected(session);
            }

            @Override
            public void onDisconnect() {
                // The session has already ended, so it is only forgotten and not disconnected
                // again; the options are unlocked before other parts hear of the removal.
                helper.removeTerminalSession(sessionId, false);
                options.unlock();
                EventBusProvider.get().post(new SessionRemovedEvent(SessionType.Terminal, sessionId));
                if (listener != null) listener.onSessionDisconnected(session);
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onResume() {
            }

            @Override
            public void onFailed(Exception e) {
                // handleSshError has shown the log with a retry; its cancel tells the listener
            }

            @Override
            public void onMetadataUpdate() {
            }
        });
        // Connecting comes last, so every listener above is in place before the first event can
        // arrive.
        session.connect();
    }

    /** The connection failed: its log is shown with a retry, and the tab's session is let go. */
    static void handleSshError(TerminalSessionHelper helper, int port, SshOptions options, int errorType, int errorCode, String message) {
        options.getConnectionLogger().log(errorType, message);
        int sessionId = options.getSessionId();
        // Only the session entry is dropped; the ActiveConnection stays in storage until
        // removeTerminalSession runs, for example from a cancel.
        helper.mStorage.mTerminalSessions.remove(sessionId);
        EventBusProvider.get().post(new SessionRemovedEvent(SessionType.Terminal, sessionId));
        // The formatted log goes to the options, which show it with a retry; a retry or cancel
        // then comes back through the result listener.
        options.onFailed(LoggingUtils.Formatting.formatEntries(options.getConnectionLogger().getLogs()));
    }

    /** The host's text goes to the tab's screen; false when the tab's session is gone. */
    static boolean handleSshText(TerminalSessionHelper helper, int port, SshOptions options, Connection connection,
                                 SshKeyStore keyStore, SessionProfile profile, String text) {
        BaseSession<?> session = options.getSession();
        // This also covers a null session, so text that arrives before setSession is reported as
        // unhandled instead of throwing.
        if (!(session instanceof TerminalSession)) {
            return false;
        }
        ((TerminalSession) session).onRemoteText(text);
        return true;
    }

    /** Forgets the tab's terminal session and its connection; disconnects the session first if asked. */
    public void removeTerminalSession(int sessionId, boolean disconnect) {
        // Both maps are cleared even when no session was stored, such as after handleSshError has
        // already removed it.
        BaseSession<?> session = mStorage.mTerminalSessions.remove(sessionId);
        mStorage.mActiveConnections.remove(sessionId);
        // Disconnect failures are reported, not thrown, so cleanup during a cancel always
        // finishes.
        if (disconnect && session != null) {
            try {
                session.disconnect();
            } catch (Exception e) {
                CrashReporter.report(e);
            }
        }
    }
}
