package com.server.auditor.ssh.client.navigation.teamtrialviasharing

import android.os.Bundle
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.teamtrial.CreateTeamTrialSharingData

/** The group to share and the team's name, as the account screen gets them from company details. */
data class CreateTeamTrialAccountArgs(val sharingKey: String, val groupId: Long, val groupNameKey: String, val teamNameKey: String, val isTeamCreated: Boolean) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = CreateTeamTrialAccountArgs(
            bundle.getString("sharingKey") ?: "", bundle.getLong("groupId"), bundle.getString("groupNameKey") ?: "",
            bundle.getString("teamNameKey") ?: "", bundle.getBoolean("isTeamCreated")
        )
    }
}

/** The account screen leads to the loading screen, which makes the account and then the team. */
object CreateTeamTrialAccountDirections {
    @JvmStatic
    fun actionCreateTeamTrialAccountToCreateTeamTrialLoading(data: CreateTeamTrialSharingData): NavDirections =
        TeamTrialAction(R.id.action_createTeamTrialAccount_to_createTeamTrialLoading, sharingDataArguments(data))
}
