package com.valmenex.termius.libtermius.wrappers;

import android.app.Activity;
import android.content.Intent;

import com.server.auditor.ssh.client.app.AppHolder;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.database.models.SshConfigDBModel;
import com.server.auditor.ssh.client.models.ActiveConnection;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.models.connections.Connection;
import com.server.auditor.ssh.client.models.connections.ConnectionType;
import com.server.auditor.ssh.client.models.properties.SshProperties;
import com.server.auditor.ssh.client.ssh.terminal.TerminalActivity;

import java.util.concurrent.atomic.AtomicInteger;

/** Opens hosts in terminal tabs. */
public final class TerminalConnectionManager {
    private static final AtomicInteger sNextSessionId = new AtomicInteger(1000);

    private TerminalConnectionManager() {
    }

    /**
     * Opens the terminal screen on a new tab for the host: the connection is built from the host's
     * row, its SSH config, the config's identity and the identity's key.
     */
    public static void startTerminalSession(Activity activity, Host host) {
        int sessionId = sNextSessionId.incrementAndGet();
        SessionManager.getInstance().mSessionStorageService.mActiveConnections.put(sessionId,
                new ActiveConnection(createConnection(host.getId())));
        activity.startActivity(new Intent(activity, TerminalActivity.class)
                .putExtra(TerminalActivity.EXTRA_SESSION_ID, sessionId)
                .putExtra(TerminalActivity.EXTRA_TITLE, host.getHeaderText()));
    }

    static Connection createConnection(long hostId) {
        AppHolder holder = AppHolder.getInstance();
        HostDBModel host = holder.getHostDBAdapter().getItemByLocalId(hostId);
        Connection connection = new Connection();
        connection.setId(hostId);
        connection.setHost(host.getAddress());
        connection.setType(ConnectionType.ssh);
        SshProperties properties = connection.getSafeSshProperties();
        SshConfigDBModel config = host.getSshConfigId() == null ? null
                : holder.getSshConfigDBAdapter().getItemByLocalId(host.getSshConfigId());
        if (config == null) {
            return connection;
        }
        properties.setPort(config.getPort());
        IdentityDBModel identity = config.getIdentityId() == null ? null
                : holder.getIdentityDBAdapter().getItemByLocalId(config.getIdentityId());
        if (identity != null) {
            properties.setUser(identity.getUsername());
            properties.setPassword(identity.getPassword());
            if (identity.getSshKeyId() != null) {
                properties.setSshKey(holder.getSshKeyDBAdapter().getItemByLocalId(identity.getSshKeyId()));
            }
        }
        return connection;
    }
}
