package com.server.auditor.ssh.client.interactors.teamtrial

import com.server.auditor.ssh.client.crypto.storage.SecureStorage
import java.nio.charset.StandardCharsets

/** Reads the team owner's e-mail, stored under the same key as the team screens read it. */
class KeyValueStorageSync(
    private val keyValueStorage: SecureStorage,
    private val listener: Listener
) {
    interface Listener {
        fun onTeamOwnerInfoReceived(teamOwner: String)
    }

    fun loadTeamOwnerInfo() {
        listener.onTeamOwnerInfoReceived(
            String(keyValueStorage.getByteArray("7465616D5F696E666F5F6F776E6572", ByteArray(0)), StandardCharsets.UTF_8)
        )
    }
}
