package com.server.auditor.ssh.client.navigation.teamtrialviasharing

import android.os.Bundle
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import com.server.auditor.ssh.client.R

/** The group shared with the new team, as the invite step gets it from the loading screen. */
data class CreateTeamTrialInviteColleaguesArgs(val sharingGroupId: Long) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = CreateTeamTrialInviteColleaguesArgs(bundle.getLong("sharingGroupId"))
    }
}

/** The shared group, as the success screen gets it to hand back. */
data class CreateTeamTrialSuccessArgs(val teamId: Long) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = CreateTeamTrialSuccessArgs(bundle.getLong("teamId"))
    }
}

/** Where the invite step leads. */
object CreateTeamTrialInviteColleaguesDirections {
    @JvmStatic
    fun actionCreateTeamTrialInviteColleaguesToCreateTeamTrialSuccess(teamId: Long): NavDirections =
        TeamTrialAction(R.id.action_createTeamTrialInviteColleagues_to_createTeamTrialSuccess, Bundle().apply { putLong("teamId", teamId) })
}
