package com.server.auditor.ssh.client.interactors.teamtrial

import com.server.auditor.ssh.client.app.InsensitiveKeyValueRepository

/** Reads whether the create-team promotion shows; the account's features set it, and it shows until they say otherwise. */
class InsensitiveKeyValueSync(
    private val insensitiveKeyValueRepository: InsensitiveKeyValueRepository,
    private val listener: Listener
) {
    interface Listener {
        fun onShowCreateTeamPromoReceived(value: Boolean)
    }

    fun loadShowCreateTeamPromo() {
        listener.onShowCreateTeamPromoReceived(
            insensitiveKeyValueRepository.getBoolean("authorized_feature_show_create_team_promo", true)
        )
    }
}
