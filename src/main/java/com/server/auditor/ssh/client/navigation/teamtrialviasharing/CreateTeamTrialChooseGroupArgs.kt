/*
 * Reads the choose-group screen's four arguments from a Bundle.
 */
package com.server.auditor.ssh.client.navigation.teamtrialviasharing

import android.os.Bundle
import androidx.navigation.NavArgs

/** The group offered for sharing, as the choose-group screen gets it. */
data class CreateTeamTrialChooseGroupArgs(val sharingKey: String, val sharingGroupId: Long, val groupNameKey: String, val isExistingGroupForHost: Boolean) : NavArgs {
    companion object {
        /**
         * Missing keys give an empty string, 0 for the group id and false for the flag, so an
         * empty bundle still yields args.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = CreateTeamTrialChooseGroupArgs(
            bundle.getString("sharingKey") ?: "", bundle.getLong("sharingGroupId"),
            bundle.getString("groupNameKey") ?: "", bundle.getBoolean("isExistingGroupForHost")
        )
    }
}
