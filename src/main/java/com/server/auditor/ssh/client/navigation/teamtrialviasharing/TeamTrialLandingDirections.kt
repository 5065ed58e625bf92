/*
 * The three exits from the landing screen. Each builds a TeamTrialAction whose bundle comes from
 * sharingArguments. Company details and choose-group carry groupNameKey.
 */
package com.server.auditor.ssh.client.navigation.teamtrialviasharing

import androidx.navigation.NavDirections
import com.server.auditor.ssh.client.R

/** Where the team trial's landing screen leads. */
object TeamTrialLandingDirections {
    @JvmStatic
    fun actionCreateTeamTrialLandingToCreateTeamTrialCompanyDetails(sharingKey: String, sharingGroupId: Long, groupNameKey: String, isExistingGroupForHost: Boolean): NavDirections =
        TeamTrialAction(R.id.action_createTeamTrialLanding_to_createTeamTrialCompanyDetails, sharingArguments(sharingKey, sharingGroupId, groupNameKey, isExistingGroupForHost))

    @JvmStatic
    fun actionCreateTeamTrialLandingToCreateTeamTrialChooseGroup(sharingKey: String, sharingGroupId: Long, groupNameKey: String, isExistingGroupForHost: Boolean): NavDirections =
        TeamTrialAction(R.id.action_createTeamTrialLanding_to_createTeamTrialChooseGroup, sharingArguments(sharingKey, sharingGroupId, groupNameKey, isExistingGroupForHost))

    /**
     * A null groupNameKey makes sharingArguments leave that key out of the bundle.
     * CreateTeamTrialNewGroupArgs does not read it.
     */
    @JvmStatic
    fun actionCreateTeamTrialLandingToCreateTeamTrialNewGroup(sharingKey: String, sharingGroupId: Long, isExistingGroupForHost: Boolean): NavDirections =
        TeamTrialAction(R.id.action_createTeamTrialLanding_to_createTeamTrialNewGroup, sharingArguments(sharingKey, sharingGroupId, null, isExistingGroupForHost))
}
