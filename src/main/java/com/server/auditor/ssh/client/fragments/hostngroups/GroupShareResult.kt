package com.server.auditor.ssh.client.fragments.hostngroups

/** The outcome of a finished share: how many groups and hosts it marked and what is shared now. */
class GroupShareResult(
    val groupsCount: Int,
    val hostsCount: Int,
    val context: GroupSharingContext,
)
