/*
 * Reads and writes the wizard's arguments under the keys groupName, hostsCount, groupId and
 * sharingMode. Each of the three info screens parses the same three values from a Bundle. The two
 * Directions objects build the step to the success screen and add the sharing mode their screen
 * stands for.
 */
package com.server.auditor.ssh.client.navigation

import android.os.Bundle
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import com.server.auditor.ssh.client.R

/** The shared group that the credentials-sharing wizard is about, as each screen's arguments. */
private fun Bundle.groupName() = requireNotNull(getString("groupName")) { "Required argument \"groupName\" is missing" }

/**
 * A missing groupName throws IllegalArgumentException from requireNotNull. A missing hostsCount or
 * groupId reads as 0, which is Bundle's default.
 */
data class ShareCredentialsInfoFragmentArgs(val groupName: String, val hostsCount: Int, val groupId: Long) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ShareCredentialsInfoFragmentArgs(bundle.groupName(), bundle.getInt("hostsCount"), bundle.getLong("groupId"))
    }
}

data class DoNotShareCredentialsInfoFragmentArgs(val groupName: String, val hostsCount: Int, val groupId: Long) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = DoNotShareCredentialsInfoFragmentArgs(bundle.groupName(), bundle.getInt("hostsCount"), bundle.getLong("groupId"))
    }
}

data class MultikeyInfoArgs(val groupName: String, val hostsCount: Int, val groupId: Long) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = MultikeyInfoArgs(bundle.groupName(), bundle.getInt("hostsCount"), bundle.getLong("groupId"))
    }
}

/** To the wizard's success screen with the group and the chosen sharing mode. */
private fun toSuccess(actionId: Int, sharingMode: String, groupName: String, hostsCount: Int, groupId: Long): NavDirections =
    object : NavDirections {
        override fun getActionId() = actionId
        // Builds a fresh Bundle on every call, with the four keys the success screen reads.
        override fun getArguments() = Bundle().apply {
            putString("sharingMode", sharingMode)
            putString("groupName", groupName)
            putInt("hostsCount", hostsCount)
            putLong("groupId", groupId)
        }
    }

/**
 * Marks the group's mode as "credentials_sharing".
 */
object ShareCredentialsInfoFragmentDirections {
    @JvmStatic
    fun actionShareCredentialsInfoToSuccessCredentialsSharing(groupName: String, hostsCount: Int, groupId: Long) =
        toSuccess(R.id.action_share_credentials_info_to_success_credentials_sharing, "credentials_sharing", groupName, hostsCount, groupId)
}

/**
 * Marks the group's mode as "no_credentials_sharing".
 */
object DoNotShareCredentialsInfoFragmentDirections {
    @JvmStatic
    fun actionDoNotShareCredentialsInfoToSuccessCredentialsSharing(groupName: String, hostsCount: Int, groupId: Long) =
        toSuccess(R.id.action_do_not_share_credentials_info_to_success_credentials_sharing, "no_credentials_sharing", groupName, hostsCount, groupId)
}
