package com.server.auditor.ssh.client.navigation.teamtrialviasharing

import android.os.Bundle
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import com.server.auditor.ssh.client.R

/** What is being shared when a new group is to be made for it, as the new-group screen gets it. */
data class CreateTeamTrialNewGroupArgs(val sharingKey: String, val sharingGroupId: Long, val isExistingGroupForHost: Boolean) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = CreateTeamTrialNewGroupArgs(
            bundle.getString("sharingKey") ?: "", bundle.getLong("sharingGroupId"), bundle.getBoolean("isExistingGroupForHost")
        )
    }
}

/** Where the new-group screen leads. */
object CreateTeamTrialNewGroupDirections {
    @JvmStatic
    fun actionCreateTeamTrialNewGroupToCreateTeamTrialCompanyDetails(sharingKey: String, sharingGroupId: Long, groupNameKey: String, isExistingGroupForHost: Boolean): NavDirections =
        TeamTrialAction(R.id.action_createTeamTrialNewGroup_to_createTeamTrialCompanyDetails, sharingArguments(sharingKey, sharingGroupId, groupNameKey, isExistingGroupForHost))
}
