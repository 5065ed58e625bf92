package com.server.auditor.ssh.client.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A chain of jump hosts, in the order they are passed through.
 */
public class ChainingHost implements Serializable {
    private final ArrayList<Host> hostList = new ArrayList<>();

    public ArrayList<Host> getHostList() {
        return hostList;
    }
}
