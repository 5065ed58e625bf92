/*
 * Reads the company-details screen's four arguments, the same keys the choose-group screen reads,
 * from a Bundle.
 */
package com.server.auditor.ssh.client.navigation.teamtrialviasharing

import android.os.Bundle
import androidx.navigation.NavArgs

/** The group to share, as the company-details screen gets it. */
data class CreateTeamTrialCompanyDetailsArgs(val sharingKey: String, val sharingGroupId: Long, val groupNameKey: String, val isExistingGroupForHost: Boolean) : NavArgs {
    companion object {
        /**
         * Missing strings become empty, a missing group id 0 and a missing flag false.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = CreateTeamTrialCompanyDetailsArgs(
            bundle.getString("sharingKey") ?: "", bundle.getLong("sharingGroupId"),
            bundle.getString("groupNameKey") ?: "", bundle.getBoolean("isExistingGroupForHost")
        )
    }
}
