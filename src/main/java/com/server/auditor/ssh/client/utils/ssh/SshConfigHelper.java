package com.server.auditor.ssh.client.utils.ssh;

import com.server.auditor.ssh.client.app.AppHolder;
import com.server.auditor.ssh.client.database.adapters.BaseDBAdapter;
import com.server.auditor.ssh.client.database.models.SshConfigDBModel;
import com.server.auditor.ssh.client.models.properties.ConnectionProperties;

public final class SshConfigHelper {
    private SshConfigHelper() {
    }

    /**
     * Marks the host's SSH config (its own id, else the one its properties name) shared or not, to
     * be sent with the next sync. A host without one is left as it is.
     */
    public static void updateSshProperties(Long sshConfigId, ConnectionProperties properties, Boolean shared) {
        Long id = sshConfigId != null ? sshConfigId : properties == null ? null : properties.getDbId();
        BaseDBAdapter<SshConfigDBModel> adapter = AppHolder.getInstance().getSshConfigDBAdapter();
        SshConfigDBModel config = id == null ? null : adapter.getItemByLocalId(id);
        if (config != null) {
            config.setShared(shared);
            adapter.putItem(config);
        }
    }
}
