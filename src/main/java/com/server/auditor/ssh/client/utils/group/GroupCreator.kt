package com.server.auditor.ssh.client.utils.group

import android.content.Context
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.database.models.GroupDBModel
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper

/** Saves a new group and sends it with a sync; the second argument is the screen's group in edit, none here. */
class GroupCreator(
    @Suppress("UNUSED_PARAMETER") context: Context,
    @Suppress("UNUSED_PARAMETER") editedGroup: GroupDBModel?,
    private val syncServiceHelper: SyncServiceHelper,
) {
    fun create(group: GroupDBModel): Long {
        val id = AppHolder.getInstance().groupDBAdapter.postItem(group)
        syncServiceHelper.startFullSync()
        return id
    }
}
