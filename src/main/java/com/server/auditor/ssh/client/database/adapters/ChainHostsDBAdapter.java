package com.server.auditor.ssh.client.database.adapters;

import com.server.auditor.ssh.client.app.AppHolder;
import com.server.auditor.ssh.client.database.DBHelper;
import com.server.auditor.ssh.client.database.models.ChainHostDBModel;
import com.server.auditor.ssh.client.models.ChainingHost;
import com.server.auditor.ssh.client.models.Host;

import java.util.List;

public class ChainHostsDBAdapter extends BaseDBAdapter<ChainHostDBModel> {

    public ChainHostsDBAdapter(DBHelper dbHelper) {
        super(dbHelper, DBHelper.CHAIN_HOSTS, ChainHostDBModel::new);
    }

    /** The jump hosts stored for an SSH config, in order; null when it has no chain. */
    public ChainingHost getChainHostAppModelByConfigId(Long sshConfigId) {
        List<ChainHostDBModel> rows = query("ssh_config_id = ? AND " + NOT_DELETED, sshConfigId);
        if (rows.isEmpty()) {
            return null;
        }
        ChainingHost chain = new ChainingHost();
        for (long hostId : rows.get(0).getHostIds()) {
            Host host = AppHolder.getInstance().getHostsDBRepository().getHostByLocalId(hostId);
            if (host != null) {
                chain.getHostList().add(host);
            }
        }
        return chain;
    }

    /** Stores the chain of an SSH config in place of the one it had, to be sent on the next sync. */
    public void putChain(long sshConfigId, ChainingHost chain) {
        StringBuilder hostIds = new StringBuilder();
        for (Host host : chain.getHostList()) {
            hostIds.append(hostIds.length() == 0 ? "" : ",").append(host.getId());
        }
        ChainHostDBModel row = new ChainHostDBModel(sshConfigId, hostIds.toString());
        List<ChainHostDBModel> rows = query("ssh_config_id = ? AND " + NOT_DELETED, sshConfigId);
        if (rows.isEmpty()) {
            postItem(row);
        } else {
            row.setIdInDatabase(rows.get(0).getIdInDatabase());
            putItem(row);
        }
    }
}
