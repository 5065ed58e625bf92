package com.server.auditor.ssh.client.synchronization

import com.server.auditor.ssh.client.app.App

/** What the sync needs to know of the account's team. */
class TeamHelper(private val app: App = App.getInstance()) {
    fun isTeamMember(): Boolean = app.hasTeam()
}
