/*
 * Starts and tracks one-off command sessions over SSH for a tab. createExecSession builds
 * SshOptions with a result listener that calls createExecSession again after an identity,
 * passphrase or retry prompt. For an ssh connection it creates the transport and session, which is
 * registered in the storage service's execSessions under the tab id, and passes them to
 * connectExecSession. That method attaches a state listener and connects. The listener reports
 * success or failure to SshOptions and to the caller's OnSessionCreatedListener, removes the
 * session on disconnect or failure, and disconnects as soon as metadata arrives. Each step that
 * reaches the storage service skips its work when SessionManager has none.
 */
package com.valmenex.termius.libtermius.wrappers;

import com.valmenex.terminal.utils.logging.reporting.CrashReporter;
import com.valmenex.termius.libtermius.wrappers.arch.ExecCommand;
import com.valmenex.termius.libtermius.wrappers.options.SshOptions;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.App;
import com.server.auditor.ssh.client.app.TermiusApplication;
import com.server.auditor.ssh.client.connection.OnSessionCreatedListener;
import com.server.auditor.ssh.client.connection.events.SessionRemovedEvent;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.server.auditor.ssh.client.fragments.history.ConnectionCanceledEvent;
import com.server.auditor.ssh.client.fragments.history.ConnectionStatus;
import com.server.auditor.ssh.client.models.ActiveConnection;
import com.server.auditor.ssh.client.models.Identity;
import com.server.auditor.ssh.client.models.connections.Connection;
import com.server.auditor.ssh.client.models.connections.ConnectionType;
import com.server.auditor.ssh.client.models.properties.SshProperties;
import com.server.auditor.ssh.client.session.creators.session.base.SessionCreator;
import com.server.auditor.ssh.client.session.creators.transport.ssh.base.SshTransportCreator;
import com.server.auditor.ssh.client.session.parameters.SessionParameters;
import com.server.auditor.ssh.client.utils.EventBusProvider;
import core.lib.terminal.session.model.listener.state.OnSessionStateChangedListener;
import core.lib.terminal.session.model.types.SessionType;

public final class ExecSessionHelper extends SessionHelper<ExecSession> {

    public final void createExecSession(
            Connection connection,
            ExecCommand execCommand,
            int tab_id,
            OnSessionCreatedListener sessionCreatedListener,
            SessionParameters sessionParameters) {

        // Callbacks for prompts raised while connecting; each retry builds a new SshOptions by
        // calling createExecSession again.
        SshOptions.LibTermiusResultListener resultListener  = new SshOptions.LibTermiusResultListener() {
            @Override
            public void onSetIdentity(Identity identity) {
                // Starts over with a connection built by getClonedConnection for the chosen
                // identity.
                ActiveConnection activeConnection = new ActiveConnection(getClonedConnection(identity, connection));
                createExecSession(activeConnection, execCommand, tab_id, sessionCreatedListener, sessionParameters);
            }

            @Override
            public void onSetPassphrase(String passphrase) {
                // Sets the passphrase on the key of a cloned connection and reconnects with that
                // clone. If there is no key, the prompt is handled as a cancel.
                ActiveConnection activeConnection = new ActiveConnection(connection.cloneConnection());
                SshKeyDBModel sshKey = activeConnection.getSafeSshProperties().getSshKey();
                if (sshKey != null) {
                    sshKey.setPassphrase(passphrase);
                    createExecSession(activeConnection, execCommand, tab_id, sessionCreatedListener, sessionParameters);
                } else onCancel();
            }

            @Override
            public void onConnectionTypeSelected(ConnectionType type, boolean rememberChoice) {
            }

            @Override
            public void onChainConnected(Integer chainId, int hopNumber) {

            }

            @Override
            public void onRetry(Integer hopNumber) {
                // Retries with the connection exactly as it was passed in, not with a clone.
                createExecSession(connection, execCommand, tab_id, sessionCreatedListener, sessionParameters);
            }

            @Override
            public void onCancel() {
                // tab_id is used both as the key into execSessions and as the active connection
                // id.
                SessionManager sessionManager = SessionManager.getInstance();
                SessionStorageService service = sessionManager.mSessionStorageService;
                if (service != null) {
                    int id = tab_id;
                    ExecSession session = service.execSessions.get(id);
                    if (session != null) {
                        // Disconnecting is tried first. This block removes the entry, marks the
                        // active connection canceled and drops its terminal session only if
                        // disconnect throws.
                        try {
                            session.disconnect();
                        } catch (Exception e) {
                            timber.log.Timber.d(e);
                            service.execSessions.remove(id);

                            ActiveConnection activeConnection = sessionManager.getActiveConnection(id);
                            if (activeConnection != null) {
                                activeConnection.setConnectionStatus(ConnectionStatus.canceled);
                                service.getTerminalSessionHelper().removeTerminalSession(id, true);
                            }
                        }
                    }
                    else {
                        // When no session is stored yet, the same cleanup runs directly.
                        service.execSessions.remove(id);

                        ActiveConnection activeConnection = sessionManager.getActiveConnection(id);
                        if (activeConnection != null) {
                            activeConnection.setConnectionStatus(ConnectionStatus.canceled);
                            service.getTerminalSessionHelper().removeTerminalSession(id, true);
                        }
                    }

                    // Posted whether or not a session existed, but only when the storage service
                    // is present.
                    EventBusProvider.get().post(new ConnectionCanceledEvent());
                }
            }
        };

        SessionManager sessionManager = SessionManager.getInstance();
        SessionStorageService sessionStorageService = sessionManager.mSessionStorageService;
        // Without a storage service nothing is created and no listener is notified.
        if (sessionStorageService == null) {
            return;
        }

        SshOptions sshOptions = new SshOptions(
                connection,
                resultListener,
                sessionStorageService.mInfoActivityController,
                tab_id,
                false
        );

        // This changes the caller's connection object itself, so the disabled agent forwarding and
        // proxy also apply to a later onRetry, which reuses that object.
        if (!App.getInstance().areAdvancedFeaturesEnabled()) {
            connection.getSafeSshProperties().setUseAgentForwarding(false);
            connection.getSafeSshProperties().setProxy(null);
        }

        ConnectionType connectionType = connection.getType();

        // A null type is rejected before the switch, which would otherwise throw
        // NullPointerException on the enum.
        if (connectionType == null) {
            throw new IllegalArgumentException("Incorrect connection type for exec session");
        }

        switch (connectionType) {
            case none:
            case both_ssh_telnet:
                // Asks the user to choose a protocol and returns without creating a session.
                sshOptions.onPromptConnectionType();
                break;
            case ssh:
                // validateLibTermiusConnection decides whether to continue; when it returns false,
                // nothing is created and no listener is told here.
                if (!validateLibTermiusConnection(connection, sshOptions)) return;
                SshProperties sshProperties = connection.getSafeSshProperties();

                SshTransportCreator<ExecSessionTransport> transportCreator = new ExecTransportCreator(execCommand, sshOptions);
                // The proxy may already be null because of the advanced-features check above.
                transportCreator.setProxy(sshProperties.getProxy());

                SessionCreator<ExecSession, ExecSessionTransport> sessionCreator =
                        new ExecSessionCreator(tab_id, sessionStorageService, transportCreator);

                try {
                    ExecSession execSession = sessionCreator.create();
                    if (execSession != null) {
                        maybeSetHostChainLogger(connection, sshOptions);
                        // Fills in the session only when the options do not already reference one.
                        if (sshOptions.getSession() == null) {
                            sshOptions.setSession(execSession);
                        }
                        connectExecSession(connection, sessionCreatedListener, sshOptions, execSession);
                    }
                } catch (Exception e) {
                    // This catch covers failures from both session creation and
                    // connectExecSession. Each one is reported to the user, to the caller through
                    // onSessionConnectFailed(0), and to the crash reporter.
                    if (connection.getType() == ConnectionType.ssh) {
                        sshOptions.onFailed(TermiusApplication.getTermiusAppContext().getString(R.string.failed_on_create_terminal_session));
                    }

                    if (sessionCreatedListener != null){
                        sessionCreatedListener.onSessionConnectFailed(0);
                    }

                    CrashReporter.report(e);
                }

                break;
            default:
                throw new IllegalArgumentException("Incorrect connection type for exec session");
        }
    }

    /**
     * Wires session state changes to SshOptions and the caller's listener, then starts the
     * connection.
     */
    private final void connectExecSession(Connection connection, OnSessionCreatedListener sessionCreatedListener, SshOptions sshOptions, ExecSession execSession) {
        OnSessionStateChangedListener listener = new OnSessionStateChangedListener() {
            @Override
            public void onConnect() {
                // Only ssh, local and telnet connections report success to SshOptions;
                // createExecSession reaches this method only for ssh.
                if (connection.getType() == ConnectionType.ssh ||
                        connection.getType() == ConnectionType.local ||
                        connection.getType() == ConnectionType.telnet) {
                    sshOptions.onSuccess();
                }

                if (sessionCreatedListener != null) {
                    sessionCreatedListener.onSessionConnected(execSession);
                }
            }

            @Override
            public void onDisconnect() {
                // The exec entry is removed on every disconnect, whether or not authentication
                // finished.
                removeExecSession(sshOptions.getSessionId());

                // A disconnect before authentication is handled as a cancellation. The active
                // connection is marked canceled, its terminal session is removed and a
                // Terminal-type SessionRemovedEvent is posted.
                if (!sshOptions.isAuthenticated()) {
                    SessionManager sessionManager = SessionManager.getInstance();
                    SessionStorageService sessionStorageService = sessionManager.mSessionStorageService;
                    if (sessionStorageService != null) {
                        int sessionId = sshOptions.getSessionId();
                        ActiveConnection activeConnection = sessionManager.getActiveConnection(sessionId);

                        if (activeConnection != null) {
                            activeConnection.setConnectionStatus(ConnectionStatus.canceled);

                            sessionStorageService.getTerminalSessionHelper().removeTerminalSession(sessionId, true);
                        }

                        EventBusProvider.get().post(new SessionRemovedEvent(SessionType.Terminal, sessionId));
                    }
                }

                if (connection.getType() == ConnectionType.ssh ||
                        connection.getType() == ConnectionType.telnet) {
                    // Unauthenticated ssh or telnet sessions are reported as failed with a fixed
                    // message; authenticated ones only have their options unlocked.
                    if (!sshOptions.isAuthenticated()) {
                        sshOptions.onFailed("Canceled by user");
                    } else sshOptions.unlock();
                }

                if (sessionCreatedListener != null) {
                    sessionCreatedListener.onSessionDisconnected(execSession);
                }
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onResume() {

            }

            @Override
            public void onFailed(Exception e) {
                removeExecSession(sshOptions.getSessionId());

                SessionManager sessionManager = SessionManager.getInstance();
                SessionStorageService sessionStorageService = sessionManager.mSessionStorageService;
                if (sessionStorageService != null) {
                    int sessionId = sshOptions.getSessionId();
                    // Unlike the disconnect path, this removes the entry from mTerminalSessions
                    // directly instead of through the terminal session helper, and it leaves the
                    // active connection status unchanged.
                    sessionStorageService.mTerminalSessions.remove(sessionId);
                    EventBusProvider.get().post(new SessionRemovedEvent(SessionType.Terminal, sessionId));
                }

                if (connection.getType() == ConnectionType.ssh ||
                        connection.getType() == ConnectionType.local ||
                        connection.getType() == ConnectionType.telnet) {
                    // The failure message is the session's formatted connection log, not the
                    // exception text.
                    sshOptions.onFailed(LoggingUtils.Formatting.formatEntries(execSession.getConnectionLogger().getLogs()));
                }

                if (sessionCreatedListener != null) {
                    sessionCreatedListener.onSessionConnectFailed(0);
                }
            }

            @Override
            public void onMetadataUpdate() {
                // Metadata is the last step. ExecSessionTransport requests it after a command
                // result, so its arrival closes the session; a failing disconnect is only reported
                // to the crash reporter.
                try {
                    execSession.disconnect();
                } catch (Exception e) {
                    CrashReporter.report(e);
                }

            }
        };

        // The listener is set before connect so that state changes raised while connecting are
        // delivered.
        execSession.setOnSessionStateChangedListener(listener);
        execSession.connect();
    }

    /**
     * Does nothing when the storage service is absent.
     */
    public final void removeExecSession(int tab_id) {
        SessionManager sessionManager = SessionManager.getInstance();
        SessionStorageService sessionStorageService = sessionManager.mSessionStorageService;
        if (sessionStorageService == null) {
            return;
        }
        sessionStorageService.execSessions.remove(tab_id);
    }

}
