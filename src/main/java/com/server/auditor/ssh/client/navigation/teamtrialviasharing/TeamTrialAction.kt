package com.server.auditor.ssh.client.navigation.teamtrialviasharing

import android.os.Bundle
import androidx.navigation.NavDirections

/** A step of the team-trial flow with the arguments that its next screen reads. */
internal class TeamTrialAction(private val actionId: Int, private val arguments: Bundle) : NavDirections {
    override fun getActionId() = actionId

    override fun getArguments() = arguments
}

/** The group that the flow shares, under the argument names its screens read. */
internal fun sharingArguments(sharingKey: String, sharingGroupId: Long, groupNameKey: String?, isExistingGroupForHost: Boolean) =
    Bundle().apply {
        putString("sharingKey", sharingKey)
        putLong("sharingGroupId", sharingGroupId)
        if (groupNameKey != null) putString("groupNameKey", groupNameKey)
        putBoolean("isExistingGroupForHost", isExistingGroupForHost)
    }
