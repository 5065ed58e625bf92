/*
 * Builds the navigation action from the group picker to the group-sharing screen. It packs the
 * chosen ids under "groupIdArray", the key MultipleGroupSharingProcessFragment reads.
 */
package com.server.auditor.ssh.client.fragments.sharing

import android.os.Bundle
import androidx.navigation.NavDirections
import com.server.auditor.ssh.client.R

/** Where the group picker leads: the sharing of the chosen groups. */
object ShareMultipleGroupsWithSearchDirections {
    @JvmStatic
    fun actionShareMultipleGroupsWithSearchToMultipleGroupSharingProcessFragment(groupIdArray: LongArray): NavDirections =
        object : NavDirections {
            override fun getActionId() = R.id.action_shareMultipleGroupsWithSearch_to_multipleGroupSharingProcessFragment
            // A fresh Bundle is built on every call.
            override fun getArguments() = Bundle().apply { putLongArray("groupIdArray", groupIdArray) }
        }
}
