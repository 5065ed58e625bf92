/*
 * Builds the two actions from company details: to loading with the whole sharing data serialized
 * under one key, or to the account screen with five separate values.
 */
package com.server.auditor.ssh.client.navigation.teamtrialviasharing

import android.os.Bundle
import androidx.navigation.NavDirections
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.teamtrial.CreateTeamTrialSharingData

/** Where the company-details screen leads: the team's creation, or first the account to make. */
object CreateTeamTrialCompanyDetailsDirections {
    /**
     * The loading screen must read it under "createTeamTrialSharingData".
     */
    @JvmStatic
    fun actionCreateTeamTrialCompanyDetailsToCreateTeamTrialLoading(createTeamTrialSharingData: CreateTeamTrialSharingData): NavDirections =
        TeamTrialAction(R.id.action_createTeamTrialCompanyDetails_to_createTeamTrialLoading,
            Bundle().apply { putSerializable("createTeamTrialSharingData", createTeamTrialSharingData) })

    /**
     * The five keys match what CreateTeamTrialAccountArgs.fromBundle reads; renaming one here
     * makes that side fall back to its empty or zero default.
     */
    @JvmStatic
    fun actionCreateTeamTrialCompanyDetailsToCreateTeamTrialAccount(sharingKey: String, groupId: Long, groupNameKey: String, teamNameKey: String, isTeamCreated: Boolean): NavDirections =
        TeamTrialAction(R.id.action_createTeamTrialCompanyDetails_to_createTeamTrialAccount, Bundle().apply {
            putString("sharingKey", sharingKey)
            putLong("groupId", groupId)
            putString("groupNameKey", groupNameKey)
            putString("teamNameKey", teamNameKey)
            putBoolean("isTeamCreated", isTeamCreated)
        })
}
