package com.server.auditor.ssh.client.interactors.sharing

import android.content.Context
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.support.sharing.SharedGroupRepository

/** Offers the default shared group's name for a new group, or the parameters of the group that already has it. */
class SharedGroupInteractor(
    private val repository: SharedGroupRepository,
    private val callback: Callback
) {
    interface Callback {
        fun onGotDefaultSharedGroupName(defaultGroupName: String)
        fun onGroupParametersReceived(groupParameters: SharedGroupRepository.SharedGroupData.GroupParameters)
    }

    suspend fun loadDefaultSharedGroup(context: Context) {
        val defaultName = context.getString(R.string.default_shared_group_name)
        when (val data = repository.findByName(defaultName)) {
            is SharedGroupRepository.SharedGroupData.GroupParameters -> callback.onGroupParametersReceived(data)
            SharedGroupRepository.SharedGroupData.NotFound -> callback.onGotDefaultSharedGroupName(defaultName)
        }
    }
}
