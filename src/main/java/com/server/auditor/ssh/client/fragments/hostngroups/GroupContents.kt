package com.server.auditor.ssh.client.fragments.hostngroups

import android.util.LongSparseArray
import com.server.auditor.ssh.client.database.models.GroupDBModel
import com.server.auditor.ssh.client.database.models.HostDBModel
import com.server.auditor.ssh.client.database.models.TagHostDBModel

/** What a share takes in: the group, the groups under it, their hosts by id and those hosts' tag links. */
class GroupContents(
    val group: GroupDBModel,
    val groups: List<GroupDBModel>,
    val hosts: LongSparseArray<HostDBModel>,
    val tags: List<TagHostDBModel>,
)
