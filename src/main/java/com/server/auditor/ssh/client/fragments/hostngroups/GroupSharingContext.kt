package com.server.auditor.ssh.client.fragments.hostngroups

import com.server.auditor.ssh.client.database.models.GroupDBModel
import com.server.auditor.ssh.client.database.models.IdentityDBModel
import com.server.auditor.ssh.client.database.models.ProxyDBModel
import com.server.auditor.ssh.client.database.models.SshKeyDBModel
import com.server.auditor.ssh.client.database.models.TagDBModel

/** The shared group and the identities, proxies, keys and tags that are shared after a share. */
class GroupSharingContext(
    val group: GroupDBModel,
    val identities: List<IdentityDBModel>,
    val proxies: List<ProxyDBModel>,
    val sshKeys: List<SshKeyDBModel>,
    val tags: List<TagDBModel>,
)
