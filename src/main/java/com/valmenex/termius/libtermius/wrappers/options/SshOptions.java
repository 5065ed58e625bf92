/*
 * Adapts one connection, or one hop of a jump chain, to the SSH client's options interface.
 * Address, port and credentials are read from the connection's SSH properties, and known hosts
 * come from the stored table. Client callbacks become UI prompts, log lines and listener calls.
 * Options made by hop() share the parent's session id, result listener, controller and logger, so
 * every hop writes to one log and prompts under one session. onConnect marks the options
 * authenticated, then notifies the chain, connect and state listeners; onError logs a hop failure
 * before handing the error to the shared defaults.
 */
package com.valmenex.termius.libtermius.wrappers.options;

import com.server.auditor.ssh.client.app.AppHolder;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.KnownHostDBModel;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.server.auditor.ssh.client.models.Identity;
import com.server.auditor.ssh.client.models.connections.Connection;
import com.server.auditor.ssh.client.models.connections.ConnectionType;
import com.server.auditor.ssh.client.models.properties.SshProperties;
import com.valmenex.terminal.transport.ssh.listener.OnClientStateChangedListener;
import com.valmenex.termius.libtermius.KeyboardInteractiveRequest;
import com.valmenex.termius.libtermius.KnownhostAlias;
import com.valmenex.termius.libtermius.KnownhostsRequest;
import com.valmenex.termius.libtermius.ProxyOptions;
import com.valmenex.termius.libtermius.SignRequest;
import com.valmenex.termius.libtermius.SshClient;
import com.valmenex.termius.libtermius.SshOptionsDefaults;
import com.valmenex.termius.libtermius.SshSessionInfo;
import com.valmenex.termius.libtermius.wrappers.ConnectionLogger;
import com.valmenex.termius.libtermius.wrappers.InfoActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import core.lib.terminal.session.model.base.BaseSession;
import core.lib.terminal.transport.impl.info.OsType;

/**
 * One connection attempt's options for the SSH client: the host's address and credentials, the
 * known hosts, the connection log and authentication state. What the client asks of the user
 * (host key, keyboard-interactive answers, username, retry) goes through the info activity; the
 * user's answers go to the result listener.
 */
public class SshOptions implements SshClient.ISshOptions {

    /**
     * Receives what the user chose in the prompts opened here: a new identity from the username
     * prompt, a connection type, a retry, or a cancel from a dismiss button. onChainConnected
     * comes from a hop's onConnect, not from a prompt.
     */
    public interface LibTermiusResultListener {
        void onSetIdentity(Identity identity);

        void onSetPassphrase(String passphrase);

        void onConnectionTypeSelected(ConnectionType type, boolean rememberChoice);

        void onChainConnected(Integer chainId, int hopNumber);

        void onRetry(Integer hopNumber);

        void onCancel();
    }

    /**
     * Called on each onConnect of these options, after any chain report and before the state
     * listener.
     */
    public interface LibTermiusConnectListener {
        void onConnect();
    }

    /**
     * Used by getPort when the properties carry no port.
     */
    private static final int DEFAULT_PORT = 22;

    private final Connection mConnection;
    private final LibTermiusResultListener mResultListener;
    private final InfoActivityController mInfoActivityController;
    private final int mSessionId;
    /**
     * Not final because hop() swaps in the parent's logger, so a chain logs to one place.
     */
    private ConnectionLogger mConnectionLogger = new ConnectionLogger();
    /**
     * 0 for the top connection; hop() sets 1 or more, which turns on the hop log lines and
     * onChainConnected.
     */
    private int mHopNumber;
    /**
     * Volatile, so a read through isAuthenticated on another thread sees the value onConnect
     * wrote.
     */
    private volatile boolean mAuthenticated;
    private BaseSession<?> mSession;
    private ProxyOptions mProxyOptions;
    private OnClientStateChangedListener mOnClientStateChangedListener;
    private LibTermiusConnectListener mConnectListener;

    public SshOptions(Connection connection, LibTermiusResultListener resultListener,
                      InfoActivityController infoActivityController, int sessionId, boolean showProgress) {
        mConnection = connection;
        mResultListener = resultListener;
        mInfoActivityController = infoActivityController;
        mSessionId = sessionId;
        // Only the top connection passes true; hops pass false, so one progress view serves the
        // whole chain. Cancelling that view cancels the attempt through the result listener.
        if (showProgress) {
            mInfoActivityController.showProgress(sessionId, connection.getHost(), answers -> resultListener.onCancel());
        }
    }

    /**
     * Each getter reads through this call instead of keeping its own copy of the values.
     */
    private SshProperties properties() {
        return mConnection.getSafeSshProperties();
    }

    /** The options of a hop of this connection's chain (its number from 1): they log to this log. */
    public SshOptions hop(Connection jumpHost, int hopNumber) {
        // The hop reuses the parent's listener, controller and session id, and it opens no
        // progress view of its own.
        SshOptions hop = new SshOptions(jumpHost, mResultListener, mInfoActivityController, mSessionId, false);
        // Replaces the hop's fresh logger, so its lines land in the parent's log.
        hop.mConnectionLogger = mConnectionLogger;
        hop.mHopNumber = hopNumber;
        return hop;
    }

    public int getSessionId() {
        return mSessionId;
    }

    public BaseSession<?> getSession() {
        return mSession;
    }

    public void setSession(BaseSession<?> session) {
        mSession = session;
    }

    public boolean isAuthenticated() {
        return mAuthenticated;
    }

    public ConnectionLogger getConnectionLogger() {
        return mConnectionLogger;
    }

    public void setProxyOptions(ProxyOptions proxyOptions) {
        mProxyOptions = proxyOptions;
    }

    public void setOnClientStateChangedListener(OnClientStateChangedListener listener) {
        mOnClientStateChangedListener = listener;
    }

    public void setConnectListener(LibTermiusConnectListener connectListener) {
        mConnectListener = connectListener;
    }

    /** The host has no connection type yet: the user picks SSH or Telnet. */
    public void onPromptConnectionType() {
        // Both choices pass rememberChoice as false.
        mInfoActivityController.promptConnectionType(mSessionId,
                answers -> mResultListener.onConnectionTypeSelected(ConnectionType.ssh, false),
                answers -> mResultListener.onConnectionTypeSelected(ConnectionType.telnet, false));
    }

    /** The host has no username: the user gives one, and the attempt starts again with it. */
    public void promptUsername() {
        // Password and key are read before the prompt opens and are paired with the username the
        // user types later.
        SshProperties properties = properties();
        // answers[0] is the typed username; dismissing the prompt cancels the attempt.
        mInfoActivityController.promptUsername(mSessionId, answers -> mResultListener.onCancel(), answers -> mResultListener.onSetIdentity(
                new Identity(answers[0], properties.getPassword(), properties.getSshKey())));
    }

    /** The attempt failed: its log is shown with a retry. */
    public void onFailed(String message) {
        // Retry passes null as the hop number.
        mInfoActivityController.showErrorLogs(mSessionId, message,
                answers -> mResultListener.onCancel(),
                answers -> mResultListener.onRetry(null));
    }

    /**
     * Only closes this session's prompts; authentication is flagged by onConnect, not here.
     */
    public void onSuccess() {
        mInfoActivityController.dismiss(mSessionId);
    }

    /** The authenticated session has ended: its prompts are closed and it is let go. */
    public void unlock() {
        // Clearing the session makes later getSession calls return null.
        mInfoActivityController.dismiss(mSessionId);
        mSession = null;
    }

    @Override
    public String getHost() {
        return mConnection.getHost();
    }

    @Override
    public int getPort() {
        Integer port = properties().getPort();
        // A null port falls back to 22; any other value, 0 included, is passed through unchanged.
        return port == null ? DEFAULT_PORT : port;
    }

    @Override
    public String getUsername() {
        return properties().getUser();
    }

    @Override
    public String getPassword() {
        return properties().getPassword();
    }

    @Override
    public String getPublicKey() {
        // With no key stored, the public key, the private key and the passphrase all come back
        // null.
        SshKeyDBModel key = properties().getSshKey();
        return key == null ? null : key.getPublicKey();
    }

    @Override
    public String getPrivateKey() {
        SshKeyDBModel key = properties().getSshKey();
        return key == null ? null : key.getPrivateKey();
    }

    @Override
    public String getPassphrase() {
        SshKeyDBModel key = properties().getSshKey();
        return key == null ? null : key.getPassphrase();
    }

    /** The host's OS type is kept on its row (by lower-case name), so the host list shows its icon. */
    public void keepOsType(OsType osType) {
        HostsDBAdapter hosts = AppHolder.getInstance().getHostDBAdapter();
        // Id 0 is treated as having no stored row, so nothing is looked up or saved.
        HostDBModel host = mConnection.getId() == 0 ? null : hosts.getItemByLocalId(mConnection.getId());
        if (host != null) {
            // For example, OsType.RouterOS is stored as "routeros". Locale.ROOT keeps the
            // lower-casing the same in every device locale.
            host.setOsName(osType.name().toLowerCase(Locale.ROOT));
            hosts.putItem(host);
        }
    }

    /** The known hosts of the account, as known_hosts lines. */
    @Override
    public String[] getKnownhosts() {
        List<String> lines = new ArrayList<>();
        // Each non-deleted row gives one line of hostname and key joined by a single space.
        for (KnownHostDBModel knownHost : AppHolder.getInstance().getKnownHostDBAdapter().getItemListWhichNotDeleted()) {
            lines.add(knownHost.getHostname() + " " + knownHost.getPublicKey());
        }
        return lines.toArray(new String[0]);
    }

    /** An accepted host key is kept among the known hosts. */
    @Override
    public void onKnownhostsRequest(KnownhostsRequest request) {
        mInfoActivityController.promptRequestFingerprint(mSessionId, request.getHost(), request.getFingerprint(),
                answers -> request.reject(),
                answers -> {
                    // Splits at the first space only: the part before it is the hostname and the
                    // rest is the key, the same shape getKnownhosts builds. The row is saved
                    // before the request is accepted.
                    String[] entry = request.getEntry().split(" ", 2);
                    AppHolder.getInstance().getKnownHostDBAdapter().postItem(new KnownHostDBModel(entry[0], entry[1]));
                    request.accept();
                });
    }

    @Override
    public void onKeyboardInteractive(KeyboardInteractiveRequest request) {
        // Dismissing cancels the request; the typed answers go straight to respond.
        mInfoActivityController.promptKeyboardInteractive(mSessionId, request.getName(), request.getInstruction(),
                request.getPrompts(), request.getEcho(),
                answers -> request.cancel(),
                request::respond);
    }

    @Override
    public boolean showSessionInfo() {
        // Session info, compression, auto-disconnect, errors and message encoding are left to
        // SshOptionsDefaults, which is passed these options.
        return SshOptionsDefaults.showSessionInfo(this);
    }

    @Override
    public int getAddressType() {
        // Fixed at 0, as are both keepalive settings below.
        return 0;
    }

    @Override
    public int getKeepaliveInterval() {
        return 0;
    }

    @Override
    public int getKeepaliveWantReply() {
        return 0;
    }

    @Override
    public boolean enableCompression() {
        return SshOptionsDefaults.enableCompression(this);
    }

    @Override
    public boolean enableLogging() {
        return true;
    }

    @Override
    public boolean autoDisconnect() {
        return SshOptionsDefaults.autoDisconnect(this);
    }

    @Override
    public Map<String, String> getEnvironmentVariables() {
        // No environment variables are sent.
        return Collections.emptyMap();
    }

    @Override
    public ProxyOptions getProxyOptions() {
        return mProxyOptions;
    }

    @Override
    public KnownhostAlias getKnownhostAlias() {
        return null;
    }

    @Override
    public void onLogMessage(int level, int code, String message) {
        // The numeric code is dropped; only the level and text reach the log.
        mConnectionLogger.log(level, message);
    }

    @Override
    public void onAuthInfo(int status, int keySize) {
    }

    @Override
    public void onSessionInfo(SshSessionInfo sshSessionInfo) {
        SshOptionsDefaults.onSessionInfo(this, sshSessionInfo);
    }

    @Override
    public void onSignRequest(SignRequest request) {
    }

    @Override
    public void onDisconnectMessageReceived(int reason, String languageTag, String description) {
        // The disconnect reason is logged in the level slot; the language tag is not kept.
        mConnectionLogger.log(reason, description);
    }

    @Override
    public void onConnect() {
        // Set before any listener runs, so a listener that reads isAuthenticated sees true.
        mAuthenticated = true;
        // Only hops log and report to the chain. For example, hop 2 on host h logs "Hop 2 (h)
        // connected", then onChainConnected gets the session id and 2.
        if (mHopNumber > 0) {
            mConnectionLogger.log(0, "Hop " + mHopNumber + " (" + getHost() + ") connected");
            mResultListener.onChainConnected(mSessionId, mHopNumber);
        }
        if (mConnectListener != null) mConnectListener.onConnect();
        if (mOnClientStateChangedListener != null) mOnClientStateChangedListener.onConnected();
    }

    @Override
    public void onDisconnect() {
        // Only the state listener hears of a disconnect; mAuthenticated is not reset.
        if (mOnClientStateChangedListener != null) mOnClientStateChangedListener.onDisconnected();
    }

    @Override
    public void onError(int type, int code, String message) {
        // A hop failure is logged first, with the error type as its level. The shared handling
        // follows, and the state listener then gets the message wrapped in an Exception.
        if (mHopNumber > 0) mConnectionLogger.log(type, "Hop " + mHopNumber + " (" + getHost() + ") failed: " + message);
        SshOptionsDefaults.onError(this, type, code, message);
        if (mOnClientStateChangedListener != null) mOnClientStateChangedListener.onFailed(new Exception(message));
    }

    @Override
    public String encodeMessage(byte[] data) {
        return SshOptionsDefaults.encodeMessage(this, data);
    }
}
