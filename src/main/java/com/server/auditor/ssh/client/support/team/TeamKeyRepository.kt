package com.server.auditor.ssh.client.support.team

import com.server.auditor.ssh.client.app.App

/** The key of the data shared in the account's team, kept in the secure storage. */
class TeamKeyRepository {
    fun clear() = App.getInstance().keyValueStorage.remove("team_encryption_key")
}
