/*
 * Works out the ordered list of jump hosts to pass through before reaching a host, or the hosts a
 * group inherits. A host's chain comes from its own SSH config. Failing that it comes from its
 * group, and then from the nearest ancestor group that has one. Each chained host's own chain is
 * expanded recursively. Steps append to chainToConnect in reverse order, while connectionChain
 * records hosts already expanded. The public builders then reverse and dedupe the list, and trim
 * it for a host. Every builder resets both shared lists first, so calls on one instance must not
 * overlap.
 */
package com.server.auditor.ssh.client.chain;

import com.server.auditor.ssh.client.database.adapters.ChainHostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.models.ChainingHost;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.models.properties.ConnectionProperties;
import com.server.auditor.ssh.client.support.HostsDBRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;

public final class HostChainBuilder {

    private final HostsDBRepository hostsRepository;
    private final GroupDBAdapter groupRepository;
    private final ChainHostsDBAdapter chainHostsRepository;
    private final Callback callback;

    /**
     * Hosts already expanded in the current build; checked before recursing, so each host is
     * expanded at most once and a cycle of hosts cannot recurse forever.
     */
    private ChainingHost connectionChain;
    /**
     * The result under construction, held in reverse connection order until a public builder
     * reverses it; it may hold duplicates until dedupeChain runs.
     */
    private ChainingHost chainToConnect;

    public HostChainBuilder(
            HostsDBRepository hostsDBRepository,
            GroupDBAdapter groupDBRepository,
            ChainHostsDBAdapter chainHostsRepository,
            Callback callback
    ) {
        this.hostsRepository = hostsDBRepository;
        this.groupRepository = groupDBRepository;
        this.chainHostsRepository = chainHostsRepository;
        this.callback = callback;

        connectionChain = new ChainingHost();
        chainToConnect = new ChainingHost();
    }

    /**
     * Inserts at index 0 so the target lands at the end once the list is reversed; a null id or an
     * id with no stored host leaves the list unchanged.
     */
    private void addHostToChain(Long hostId) {

        if (hostId == null) {
            return;
        }

        Host host = hostsRepository.getHostByLocalId(hostId);
        if (host == null) {
            return;
        }

        chainToConnect.getHostList().add(0, host);
    }

    /**
     * Returns null for a null id or a group that is not found, which ends the walk up the group
     * tree.
     */
    private ChainingHost findGroupChain(Long groupId) {
        ChainingHost groupChain = null;
        if (groupId != null) {
            GroupDBModel parentGroup = groupRepository.getItemByLocalId(groupId);
            if (parentGroup != null) {
                groupChain = findChainForGroup(parentGroup);
            }
        }
        return groupChain;
    }


    /**
     * The host is marked as expanded before its own chain is followed, so appendChain will not
     * recurse into it again.
     */
    private void addHostWithParents(Host host) {
        connectionChain.getHostList().add(host);
        ChainingHost parentHosts = findChainForHost(host);
        if (parentHosts != null) {
            appendChain(parentHosts);
        }
    }

    /**
     * A chain on the host's own SSH config wins; only when there is none are the host's group and
     * then its ancestors consulted.
     */
    private ChainingHost findChainForHost(Host host) {
        ChainingHost hostChain = findChainByHostConfig(host);

        if (hostChain != null) {
            return hostChain;
        }

        return findChainForGroup(host.getGroup());
    }

    /**
     * A group with no config, or whose config has no chain record, defers to its parent group, so
     * the nearest ancestor with a chain wins; the result is null for a null group or when no
     * ancestor has a chain.
     */
    private ChainingHost findChainForGroup(GroupDBModel group) {
        if (group == null) {
            return null;
        }

        ChainingHost groupChain;
        Long configId = group.getSshConfigId();
        if (configId == null) {
            groupChain = findGroupChain(group.getParentGroupId());
        } else {
            groupChain = chainHostsRepository.getChainHostAppModelByConfigId(configId);
            if (groupChain == null) {
                groupChain = findGroupChain(group.getParentGroupId());
            }
        }

        return groupChain;
    }

    private ChainingHost findChainByHostConfig(Host host) {
        ConnectionProperties properties = host.getSshProperties();
        Long configId = properties == null ? null : properties.getDbId();

        if (configId != null) {
            return chainHostsRepository.getChainHostAppModelByConfigId(configId);
        }

        return null;
    }

    /**
     * Walks the parents from last to first, appending each one and, the first time it is seen, its
     * own chain right after it. For example, a chain [A, B] in which B's chain is [C] appends B,
     * C, A; reversed, that becomes A, C, B, so each host's jump hosts come before it.
     */
    private void appendChain(ChainingHost parentHosts) {
        ArrayList<Host> parents = new ArrayList<>(parentHosts.getHostList());
        Collections.reverse(parents);

        for (Host parent : parents) {
            chainToConnect.getHostList().add(parent);
            // A host seen before is still appended, which leaves a duplicate for dedupeChain, but
            // it is not expanded again.
            if (!connectionChain.getHostList().contains(parent)) {
                addHostWithParents(parent);
            }
        }
    }

    private void dedupeChain() {
        ArrayList<Host> hostList = chainToConnect.getHostList();
        // LinkedHashSet keeps the first occurrence of each host in list order and drops the later
        // ones, with equality as Host.equals defines it.
        LinkedHashSet<Host> dedupeChain = new LinkedHashSet<>();
        dedupeChain.addAll(hostList);
        chainToConnect.getHostList().clear();
        chainToConnect.getHostList().addAll(dedupeChain);
    }

    private void removeLastHost() {
        // Expects a non-empty list; it drops the target so only the hosts to pass through remain.
        chainToConnect.getHostList().remove(chainToConnect.getHostList().size() - 1); // Remove last host
    }

    private void resetChains() {
        connectionChain = new ChainingHost();
        chainToConnect = new ChainingHost();
    }

    /**
     * Returns null when the group is not found or neither it nor any ancestor has a chain;
     * otherwise the inherited chain is expanded, reversed and deduped into connection order.
     */
    public ChainingHost buildGroupChain(long groupId) {
        resetChains();

        ChainingHost chainForGroup = findChainForGroup(groupRepository.getItemByLocalId(groupId));

        if (chainForGroup == null) {
            return null;
        }

        appendChain(chainForGroup);

        ArrayList<Host> hostList = chainToConnect.getHostList();
        if (hostList != null) {
            // Reversing before dedupe makes dedupe keep the occurrence nearest the start of the
            // connection order.
            Collections.reverse(hostList);
        }
        dedupeChain();

        return chainToConnect;
    }

    /**
     * Returns null when the host is missing or has no chain at all, so a host with no jump hosts
     * yields null rather than an empty chain.
     */
    public ChainingHost buildChainToHost(long hostId, boolean withLast) {
        resetChains();

        Host host = hostsRepository.getHostByLocalId(hostId);
        if (host == null) {
            return null;
        }

        ChainingHost parentHosts = findChainForHost(host);
        if (parentHosts == null) {
            return null;
        }

        appendChain(parentHosts);
        // Added after appendChain so the target goes in front of the parents. In the appendChain
        // example this gives [T, B, C, A], which reverses to [A, C, B, T].
        addHostToChain(hostId); // add last host after parents

        ArrayList<Host> hostList = chainToConnect.getHostList();
        if (hostList != null) {
            Collections.reverse(hostList);
        }
        dedupeChain();

        ArrayList<Host> sshHostList = chainToConnect.getHostList();

        // Keep hosts up to and including the target host
        truncateChainAt(sshHostList, host);

        // With withLast false, the target at the end is dropped, so [A, C, B, T] becomes [A, C,
        // B].
        if (!withLast) // if not with last - remove
            removeLastHost();

        return chainToConnect;
    }

    /**
     * If the target also appeared among the parents, dedupe kept that earlier position and
     * anything after it is cut: [X, T, Y] becomes [X, T]. If the target is not found, the chain is
     * left empty.
     */
    private void truncateChainAt(ArrayList<Host> sshHostList, Host targetHost) {
        ArrayList<Host> newHostsList = new ArrayList<>();
        int index = sshHostList.indexOf(targetHost);
        if (index >= 0) {
            int k = 0;
            while (k <= index) {
                newHostsList.add(sshHostList.get(k));
                ++k;
            }
        }

        chainToConnect.getHostList().clear();
        chainToConnect.getHostList().addAll(newHostsList);
    }

    /**
     * Builds exactly as buildGroupChain does: the inherited chain is expanded, reversed and
     * deduped, and null is returned when there is none.
     */
    public ChainingHost buildGroupChainForConnection(long groupId) {
        resetChains();

        ChainingHost chainForGroup = findChainForGroup(groupRepository.getItemByLocalId(groupId));

        if (chainForGroup == null) {
            return null;
        }

        appendChain(chainForGroup);

        ArrayList<Host> hostList = chainToConnect.getHostList();
        if (hostList != null) {
            Collections.reverse(hostList);
        }
        dedupeChain();

        return chainToConnect;
    }

    public interface Callback {
    }
}
