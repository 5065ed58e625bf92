/*
 * Gson fills it from the "delete_set" part of the bulk answer. Each list holds Long server ids
 * under the same key that BulkModelFullData uses for that type's objects, so a deleted id can be
 * matched against a received or stored object of the same kind. A key absent from the answer keeps
 * its empty list.
 */
package com.server.auditor.ssh.client.synchronization.api.models.bulk

import com.google.gson.annotations.SerializedName

/** The ids on the server of the account's objects that were deleted, type by type. */
class DeleteSet {
    /**
     * Ids of deleted SSH keys; an empty list means that no object of this type was deleted.
     */
    @JvmField
    @SerializedName("ssh_key_set")
    var sshKeys: List<Long> = emptyList()

    @JvmField
    @SerializedName("identity_set")
    var sshIdentities: List<Long> = emptyList()

    @JvmField
    @SerializedName("ssh_config_set")
    var sshConfigs: List<Long> = emptyList()

    @JvmField
    @SerializedName("telnet_config_set")
    var telnetConfigs: List<Long> = emptyList()

    @JvmField
    @SerializedName("proxy_set")
    var proxies: List<Long> = emptyList()

    @JvmField
    @SerializedName("group_set")
    var groups: List<Long> = emptyList()

    @JvmField
    @SerializedName("host_set")
    var hosts: List<Long> = emptyList()

    @JvmField
    @SerializedName("pf_rule_set")
    var pfRules: List<Long> = emptyList()

    @JvmField
    @SerializedName("tag_set")
    var tags: List<Long> = emptyList()

    @JvmField
    @SerializedName("known_host_set")
    var knownHosts: List<Long> = emptyList()

    @JvmField
    @SerializedName("tag_host_set")
    var tagHosts: List<Long> = emptyList()

    @JvmField
    @SerializedName("snippet_host_set")
    var snippetHosts: List<Long> = emptyList()

    /**
     * Ids of deleted jump-host chains.
     */
    @JvmField
    @SerializedName("chain_host_set")
    var chainHosts: List<Long> = emptyList()

    @JvmField
    @SerializedName("snippet_set")
    var snippets: List<Long> = emptyList()

    @JvmField
    @SerializedName("port_knocking_set")
    var portKnockings: List<Long> = emptyList()

    @JvmField
    @SerializedName("ssh_config_identity_set")
    var sshConfigIdentities: List<Long> = emptyList()

    /**
     * Deleted shared SSH config identity links come under their own key, apart from the unshared
     * ones above.
     */
    @JvmField
    @SerializedName("shared_ssh_config_identity_set")
    var sharedSshConfigIdentities: List<Long> = emptyList()

    @JvmField
    @SerializedName("telnet_config_identity_set")
    var telnetConfigIdentities: List<Long> = emptyList()

    @JvmField
    @SerializedName("shared_telnet_config_identity_set")
    var sharedTelnetConfigIdentities: List<Long> = emptyList()

    @JvmField
    @SerializedName("multi_key_set")
    var multiKeys: List<Long> = emptyList()
}
