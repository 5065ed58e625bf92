/*
 * Gson fills one instance from the bulk call's JSON answer, giving each list field the array under
 * its serialized key. Because the class has a no-argument constructor, a key missing from the
 * answer leaves its field at the empty default. @JvmField makes every property a plain public
 * field, so Java callers read and assign them without getters. Objects in one list point at
 * objects in other lists by server id through WithRecourseId fields, and deleteSet names the
 * removed ids under these same keys.
 */
package com.server.auditor.ssh.client.synchronization.api.models.bulk

import com.google.gson.annotations.SerializedName
import com.server.auditor.ssh.client.synchronization.api.models.chainhost.ChainHostFullData
import com.server.auditor.ssh.client.synchronization.api.models.group.GroupFullData
import com.server.auditor.ssh.client.synchronization.api.models.host.HostFullData
import com.server.auditor.ssh.client.synchronization.api.models.identity.IdentityFullData
import com.server.auditor.ssh.client.synchronization.api.models.identity.SharedSshConfigIdentityFullData
import com.server.auditor.ssh.client.synchronization.api.models.identity.SharedTelnetConfigIdentityFullData
import com.server.auditor.ssh.client.synchronization.api.models.identity.SshConfigIdentityFullData
import com.server.auditor.ssh.client.synchronization.api.models.identity.TelnetConfigIdentityFullData
import com.server.auditor.ssh.client.synchronization.api.models.knownhost.KnownHostFullData
import com.server.auditor.ssh.client.synchronization.api.models.pfrule.RuleFullData
import com.server.auditor.ssh.client.synchronization.api.models.portknocking.PortKnockingFullData
import com.server.auditor.ssh.client.synchronization.api.models.proxy.ProxyFullData
import com.server.auditor.ssh.client.synchronization.api.models.snippet.SnippetFullData
import com.server.auditor.ssh.client.synchronization.api.models.snippethost.SnippetHostFullData
import com.server.auditor.ssh.client.synchronization.api.models.ssh.config.SshConfigFullData
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.SshKeyFullData
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.multi.MultiKeyFullData
import com.server.auditor.ssh.client.synchronization.api.models.tag.TagFullData
import com.server.auditor.ssh.client.synchronization.api.models.taghost.TagHostFullData
import com.server.auditor.ssh.client.synchronization.api.models.telnet.config.TelnetConfigFullData

/**
 * The answer of the bulk call: every object of the account's data, type by type, the ids of the
 * objects deleted, and the server's time of the answer ("now"), which the next sync starts from.
 */
class BulkModelFullData {
    @JvmField
    @SerializedName("ssh_key_set")
    var sshKeys: List<SshKeyFullData> = emptyList()

    /**
     * Each identity may point at one of sshKeys through its ssh_key id.
     */
    @JvmField
    @SerializedName("identity_set")
    var sshIdentities: List<IdentityFullData> = emptyList()

    /**
     * Hosts and groups point at these SSH configs, and each config may in turn point at a proxy
     * and a startup snippet.
     */
    @JvmField
    @SerializedName("ssh_config_set")
    var sshConfigs: List<SshConfigFullData> = emptyList()

    @JvmField
    @SerializedName("telnet_config_set")
    var telnetConfigs: List<TelnetConfigFullData> = emptyList()

    @JvmField
    @SerializedName("proxy_set")
    var proxies: List<ProxyFullData> = emptyList()

    /**
     * A group may point at a parent group in this same list, and ReorderGroupUtil can order such a
     * list so that each parent comes before its children.
     */
    @JvmField
    @SerializedName("group_set")
    var groups: List<GroupFullData> = emptyList()

    /**
     * Each host points at a group and at SSH and telnet configs.
     */
    @JvmField
    @SerializedName("host_set")
    var hosts: List<HostFullData> = emptyList()

    @JvmField
    @SerializedName("pf_rule_set")
    var pfRules: List<RuleFullData> = emptyList()

    @JvmField
    @SerializedName("tag_set")
    var tags: List<TagFullData> = emptyList()

    @JvmField
    @SerializedName("known_host_set")
    var knownHosts: List<KnownHostFullData> = emptyList()

    @JvmField
    @SerializedName("tag_host_set")
    var tagHosts: List<TagHostFullData> = emptyList()

    @JvmField
    @SerializedName("snippet_host_set")
    var snippetHosts: List<SnippetHostFullData> = emptyList()

    /**
     * Each entry ties one SSH config to an ordered list of hosts.
     */
    @JvmField
    @SerializedName("chain_host_set")
    var chainHosts: List<ChainHostFullData> = emptyList()

    @JvmField
    @SerializedName("snippet_set")
    var snippets: List<SnippetFullData> = emptyList()

    @JvmField
    @SerializedName("port_knocking_set")
    var portKnockings: List<PortKnockingFullData> = emptyList()

    /**
     * Unshared links between SSH configs and identities come in this list, and shared ones come in
     * a separate list under their own key.
     */
    @JvmField
    @SerializedName("ssh_config_identity_set")
    var sshConfigIdentitySet: List<SshConfigIdentityFullData> = emptyList()

    @JvmField
    @SerializedName("shared_ssh_config_identity_set")
    var sharedSshConfigIdentitySet: List<SharedSshConfigIdentityFullData> = emptyList()

    @JvmField
    @SerializedName("telnet_config_identity_set")
    var telnetConfigIdentitySet: List<TelnetConfigIdentityFullData> = emptyList()

    @JvmField
    @SerializedName("shared_telnet_config_identity_set")
    var sharedTelnetConfigIdentitySet: List<SharedTelnetConfigIdentityFullData> = emptyList()

    @JvmField
    @SerializedName("multi_key_set")
    var multiKeySet: List<MultiKeyFullData> = emptyList()

    /**
     * Starts as an empty DeleteSet, so an answer without "delete_set" reads as no deletions.
     */
    @JvmField
    @SerializedName("delete_set")
    var deleteSet: DeleteSet = DeleteSet()

    /**
     * Taken from the answer's "now" key rather than the device clock, and stays empty when that
     * key is missing.
     */
    @JvmField
    @SerializedName("now")
    var lastSync: String = ""
}
