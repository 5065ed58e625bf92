/*
 * Arguments and directions around the loading screen. The loading, offline and error screens pass
 * the sharing data as one Serializable entry under "createTeamTrialSharingData".
 * sharingDataArguments writes that entry and sharingData reads it, so one object goes round trips
 * such as loading to error to loading. Only the step into invitations carries a plain group id
 * instead. The error action is its own class so that an optional message can be added to its
 * bundle.
 */
package com.server.auditor.ssh.client.navigation.teamtrialviasharing

import android.os.Bundle
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.teamtrial.CreateTeamTrialSharingData

/**
 * The nullable cast lets an absent entry reach requireNotNull, which then throws
 * IllegalArgumentException naming the key. An entry of another type still fails the cast.
 */
private fun sharingData(bundle: Bundle) =
    requireNotNull(bundle.getSerializable("createTeamTrialSharingData") as CreateTeamTrialSharingData?) {
        "Required argument \"createTeamTrialSharingData\" is missing"
    }

/**
 * Each call builds a new Bundle, so no two directions write into the same arguments.
 */
internal fun sharingDataArguments(data: CreateTeamTrialSharingData) =
    Bundle().apply { putSerializable("createTeamTrialSharingData", data) }

/** The team to make, as the loading screen gets it. */
data class CreateTeamTrialLoadingArgs(val createTeamTrialSharingData: CreateTeamTrialSharingData) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = CreateTeamTrialLoadingArgs(sharingData(bundle))
    }
}

/** The team that could not be made offline, as the offline screen gets it for its retry. */
data class CreateTeamTrialOfflineArgs(val createTeamTrialSharingData: CreateTeamTrialSharingData) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = CreateTeamTrialOfflineArgs(sharingData(bundle))
    }
}

/** The team that could not be made and the message why, as the error screen gets them. */
data class CreateTeamTrialErrorArgs(val createTeamTrialSharingData: CreateTeamTrialSharingData, val errorMessage: String?) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = CreateTeamTrialErrorArgs(sharingData(bundle), bundle.getString("errorMessage"))
    }
}

/** Where the loading screen leads. */
object CreateTeamTrialLoadingDirections {
    /**
     * A class instead of TeamTrialAction, so the message can be added after construction and
     * before navigation.
     */
    class ActionCreateTeamTrialLoadingToCreateTeamTrialError(data: CreateTeamTrialSharingData) : NavDirections {
        /**
         * The bundle is built once per instance. setErrorMessage writes into it, and getArguments
         * returns that same bundle.
         */
        private val arguments = sharingDataArguments(data)

        /**
         * Returns the directions themselves for chaining:
         * actionCreateTeamTrialLoadingToCreateTeamTrialError(data).setErrorMessage(msg). If it is
         * never called, the error screen's args get a null message.
         */
        fun setErrorMessage(errorMessage: String) = apply { arguments.putString("errorMessage", errorMessage) }

        override fun getActionId() = R.id.action_createTeamTrialLoading_to_createTeamTrialError

        override fun getArguments() = arguments
    }

    @JvmStatic
    fun actionCreateTeamTrialLoadingToCreateTeamTrialOffline(data: CreateTeamTrialSharingData): NavDirections =
        TeamTrialAction(R.id.action_createTeamTrialLoading_to_createTeamTrialOffline, sharingDataArguments(data))

    @JvmStatic
    fun actionCreateTeamTrialLoadingToInviteColleagues(sharingGroupId: Long): NavDirections =
        TeamTrialAction(R.id.action_createTeamTrialLoading_to_inviteColleagues, Bundle().apply { putLong("sharingGroupId", sharingGroupId) })

    @JvmStatic
    fun actionCreateTeamTrialLoadingToCreateTeamTrialError(data: CreateTeamTrialSharingData) =
        ActionCreateTeamTrialLoadingToCreateTeamTrialError(data)
}

/** The offline screen's retry. */
object CreateTeamTrialOfflineDirections {
    @JvmStatic
    fun actionCreateTeamTrialOfflineToCreateTeamTrialLoading(data: CreateTeamTrialSharingData): NavDirections =
        TeamTrialAction(R.id.action_createTeamTrialOffline_to_createTeamTrialLoading, sharingDataArguments(data))
}
