/*
 * Turns a group id into either its stored parameters or the localized default shared group name
 * when the source finds no such group. Exactly one of the two reaches the listener.
 */
package com.server.auditor.ssh.client.interactors.groups

import android.content.Context
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.support.groups.GroupParametersSource

/** Loads a group's parameters for a screen; a group that is gone gives the default shared group's name. */
class GroupParametersInteractor(
    private val source: GroupParametersSource,
    private val listener: GroupParametersListener
) {
    interface GroupParametersListener {
        fun onGotGroupParameters(groupParameters: GroupParametersSource.Result.GroupParameters)
        fun onDefaultGroupName(defaultGroupName: String)
    }

    suspend fun loadGroupParameters(context: Context, groupId: Long) {
        // The when covers both results of the source, and the context is used only to read the
        // string resource.
        when (val result = source.load(groupId)) {
            is GroupParametersSource.Result.GroupParameters -> listener.onGotGroupParameters(result)
            GroupParametersSource.Result.NotFound -> listener.onDefaultGroupName(context.getString(R.string.default_shared_group_name))
        }
    }
}
