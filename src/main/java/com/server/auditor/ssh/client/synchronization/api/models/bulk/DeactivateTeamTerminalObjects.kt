package com.server.auditor.ssh.client.synchronization.api.models.bulk

import com.google.gson.annotations.SerializedName

/** The team's objects, now the account's own, sent back when a team trial is given up; by bulk set. */
class DeactivateTeamTerminalObjects(
    @SerializedName("group_set") val groups: List<Any>,
    @SerializedName("ssh_config_set") val sshConfigs: List<Any>,
    @SerializedName("telnet_config_set") val telnetConfigs: List<Any>,
    @SerializedName("host_set") val hosts: List<Any>,
    @SerializedName("identity_set") val identities: List<Any>,
    @SerializedName("ssh_key_set") val sshKeys: List<Any>,
    @SerializedName("tag_set") val tags: List<Any>,
    @SerializedName("taghost_set") val tagHosts: List<Any>,
    @SerializedName("pf_rule_set") val pfRules: List<Any>,
    @SerializedName("proxy_set") val proxies: List<Any>,
    @SerializedName("snippet_set") val snippets: List<Any>,
    @SerializedName("known_host_set") val knownHosts: List<Any>,
    @SerializedName("snippet_host_set") val snippetHosts: List<Any>,
    @SerializedName("ssh_config_identity_set") val sshConfigIdentities: List<Any>,
    @SerializedName("telnet_config_identity_set") val telnetConfigIdentities: List<Any>,
)
