package com.server.auditor.ssh.client;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import com.server.auditor.ssh.client.models.ChainingHost;

/**
 * Arguments of the chain editor, the start of chain_hosts_flow: the name and OS type of the host
 * whose chain is edited, its current chain (may be null) and the ids of hosts the picker leaves
 * out.
 */
public class ChainHostNavArgs implements NavArgs {
    private String finishChainHostNameKey;
    private ChainingHost chainingHost;
    private String chainingTypeKey;
    private long[] chainingHosts;

    private ChainHostNavArgs() {
    }

    public static ChainHostNavArgs fromBundle(Bundle bundle) {
        bundle.setClassLoader(ChainHostNavArgs.class.getClassLoader());
        ChainHostNavArgs args = new ChainHostNavArgs();
        args.finishChainHostNameKey = bundle.getString("finishChainHostNameKey", "");
        args.chainingHost = (ChainingHost) bundle.getSerializable("chainingHost");
        args.chainingTypeKey = bundle.getString("chainingTypeKey");
        long[] chainingHosts = bundle.getLongArray("chainingHosts");
        args.chainingHosts = chainingHosts == null ? new long[0] : chainingHosts;
        return args;
    }

    public String getFinishChainHostNameKey() {
        return finishChainHostNameKey;
    }

    public ChainingHost getChainingHost() {
        return chainingHost;
    }

    public String getChainingTypeKey() {
        return chainingTypeKey;
    }

    public long[] getChainingHosts() {
        return chainingHosts;
    }
}
