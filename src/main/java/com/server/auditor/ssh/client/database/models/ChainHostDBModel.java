package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

/** The jump hosts (local host ids) of an SSH config. */
public class ChainHostDBModel extends BaseDBModel {

    public ChainHostDBModel(ContentValues values) {
        super(values);
    }

    public ChainHostDBModel(long sshConfigId, String hostIds) {
        super(new ContentValues());
        values.put("ssh_config_id", sshConfigId);
        values.put("host_ids", hostIds);
    }

    /** The local ids of the jump hosts, in the order they are passed through. */
    public List<Long> getHostIds() {
        List<Long> ids = new ArrayList<>();
        String hostIds = values.getAsString("host_ids");
        for (String id : hostIds == null ? new String[0] : hostIds.split(",")) {
            if (!id.isEmpty()) {
                ids.add(Long.parseLong(id));
            }
        }
        return ids;
    }
}
