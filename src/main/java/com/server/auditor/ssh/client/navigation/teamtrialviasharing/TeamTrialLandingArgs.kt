package com.server.auditor.ssh.client.navigation.teamtrialviasharing

import android.os.Bundle
import androidx.navigation.NavArgs

/** The group that the sharing screen offered to share, as the team trial's landing screen gets it. */
data class TeamTrialLandingArgs(val sharingGroupId: Long, val groupNameKey: String, val sharingKey: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = TeamTrialLandingArgs(
            bundle.getLong("sharingGroupId", -1L),
            bundle.getString("groupNameKey") ?: "",
            requireNotNull(bundle.getString("sharingKey")) { "Required argument \"sharingKey\" is missing" }
        )
    }
}
