package com.valmenex.termius.libtermius.wrappers;

import com.server.auditor.ssh.client.models.Identity;
import com.server.auditor.ssh.client.models.connections.Connection;
import com.server.auditor.ssh.client.models.properties.SshProperties;
import com.valmenex.termius.libtermius.wrappers.options.SshOptions;

import core.lib.terminal.session.model.base.BaseSession;

/** What the session helpers share: credentials on a copy of the connection, and its checks. */
public abstract class SessionHelper<T extends BaseSession<?>> {

    /** A copy of the connection that logs in with the identity's username, password and key. */
    protected Connection getClonedConnection(Identity identity, Connection connection) {
        Connection clone = connection.cloneConnection();
        SshProperties properties = clone.getSafeSshProperties();
        properties.setUser(identity.getUsername());
        if (identity.getPassword() != null) properties.setPassword(identity.getPassword());
        if (identity.getSshKey() != null) properties.setSshKey(identity.getSshKey());
        return clone;
    }

    /** A connection without a username can't log in: the user is asked for one. */
    protected boolean validateLibTermiusConnection(Connection connection, SshOptions sshOptions) {
        String user = connection.getSafeSshProperties().getUser();
        if (user == null || user.trim().isEmpty()) {
            sshOptions.promptUsername();
            return false;
        }
        return true;
    }

    /** Only a chained host's hops share a chain log; a plain connection keeps the session's own. */
    protected void maybeSetHostChainLogger(Connection connection, T session) {
    }
}
