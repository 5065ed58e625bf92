package com.server.auditor.ssh.client.navigation.chainhosts;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.server.auditor.ssh.client.R;

/**
 * The way from the chain editor to the host picker.
 */
public class ChainHostEditFragmentDirections {

    /**
     * The ids go under "filteredHostsId", the picker's argument name.
     */
    public static NavDirections actionChainHostEditToSelectHost(long[] filteredHostId) {
        Bundle arguments = new Bundle();
        arguments.putLongArray("filteredHostsId", filteredHostId);
        return new NavDirections() {
            @Override
            public int getActionId() {
                return R.id.action_chain_host_edit_to_select_host;
            }

            @Override
            public Bundle getArguments() {
                return arguments;
            }
        };
    }
}
