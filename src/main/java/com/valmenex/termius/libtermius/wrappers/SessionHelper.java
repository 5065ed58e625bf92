package com.valmenex.termius.libtermius.wrappers;

import com.server.auditor.ssh.client.app.AppHolder;
import com.server.auditor.ssh.client.chain.HostChainBuilder;
import com.server.auditor.ssh.client.models.ChainingHost;
import com.server.auditor.ssh.client.models.Identity;
import com.server.auditor.ssh.client.models.connections.Connection;
import com.server.auditor.ssh.client.models.properties.SshProperties;
import com.valmenex.termius.libtermius.ProxyOptions;
import com.valmenex.termius.libtermius.wrappers.options.SshOptions;

import core.lib.terminal.session.model.base.BaseSession;

/** What the session helpers share: credentials on a copy of the connection, and its checks. */
public abstract class SessionHelper<T extends BaseSession<?>> implements HostChainBuilder.Callback {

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

    /**
     * A host with a chain is reached through its jump hosts in order: each hop has options of its
     * own that log to the connection's log (the chain log), and carries the next; the first hop
     * takes the connection's proxy. A plain connection is left as it is.
     */
    public void maybeSetHostChainLogger(Connection connection, SshOptions options) {
        AppHolder holder = AppHolder.getInstance();
        ChainingHost chain = connection.getId() == 0 ? null : new HostChainBuilder(holder.getHostsDBRepository(),
                holder.getGroupDBAdapter(), holder.getChainHostDBAdapter(), this).buildChainToHost(connection.getId(), false);
        if (chain == null || chain.getHostList().isEmpty()) return;
        ProxyOptions proxy = options.getProxyOptions();
        for (int i = 0; i < chain.getHostList().size(); i++) {
            SshOptions hop = options.hop(TerminalConnectionManager.createConnection(chain.getHostList().get(i).getId()), i + 1);
            hop.setProxyOptions(proxy);
            proxy = new ProxyOptions(hop);
        }
        options.setProxyOptions(proxy);
    }
}
