/*
 * Static helpers that store rows for the host-list and sharing tests through the app's database
 * adapters. Each helper returns the local id the adapter assigns. Callers use these ids to link
 * rows, such as a host to its group and SSH config, or a config to the hosts of its chain.
 */
package com.server.auditor.ssh.client.fragments.hostngroups;

import android.content.ContentValues;

import com.server.auditor.ssh.client.app.AppHolder;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.SshConfigDBModel;
import com.server.auditor.ssh.client.models.ChainingHost;

/** Puts groups, hosts and chains into the local database through the app's adapters. */
public final class HostsTestData {
    private HostsTestData() {
    }

    /**
     * A null parent id makes a top-level group.
     */
    public static long group(String title, Long parentId, Long sshConfigId) {
        return AppHolder.getInstance().getGroupDBAdapter().addItem(new GroupDBModel(title, parentId, sshConfigId, null));
    }

    /**
     * The address is the title plus a fixed suffix. A null group id leaves the host at top level,
     * and a null config id leaves it without an SSH config.
     */
    public static long host(String title, Long groupId, Long sshConfigId, String osName, String updatedAt) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("address", title + ".example");
        values.put("group_id", groupId);
        values.put("ssh_config_id", sshConfigId);
        values.put("os_name", osName);
        values.put("updated_at", updatedAt);
        return AppHolder.getInstance().getHostDBAdapter().addItem(new HostDBModel(values));
    }

    /**
     * Creates an SSH config with only the port set and returns its id, so the config can be linked
     * to a host or a chain.
     */
    public static long sshConfig() {
        ContentValues values = new ContentValues();
        values.put("port", 22);
        return AppHolder.getInstance().getSshConfigDBAdapter().addItem(new SshConfigDBModel(values));
    }

    /** Stores the hosts with the given ids, in order, as the chain of the SSH config. */
    public static void chain(long sshConfigId, long... hostIds) {
        ChainingHost chain = new ChainingHost();
        for (long id : hostIds) {
            // Each id is reread through the hosts repository, so those hosts must be stored before
            // the chain is built.
            chain.getHostList().add(AppHolder.getInstance().getHostsDBRepository().getHostByLocalId(id));
        }
        AppHolder.getInstance().getChainHostDBAdapter().putChain(sshConfigId, chain);
    }
}
