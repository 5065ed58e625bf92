package com.server.auditor.ssh.client.navigation;

import java.util.ArrayList;

/**
 * The JSON form of the forced action ids that ForcedActionsStore keeps.
 */
public final class ForcedActionIds {
    private final ArrayList<Integer> ids;

    public ForcedActionIds(ArrayList<Integer> ids) {
        this.ids = ids;
    }

    public ArrayList<Integer> getIds() {
        return ids;
    }
}
