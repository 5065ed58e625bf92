package com.server.auditor.ssh.client.database.adapters;

import com.server.auditor.ssh.client.database.DBHelper;
import com.server.auditor.ssh.client.database.models.ChainHostDBModel;

public class ChainHostsDBAdapter extends BaseDBAdapter<ChainHostDBModel> {

    public ChainHostsDBAdapter(DBHelper dbHelper) {
        super(dbHelper, DBHelper.CHAIN_HOSTS, ChainHostDBModel::new);
    }
}
