/*
 * Moves the hosts with the given local ids into a group, saves each one through the host writer,
 * then passes the group to the sharing helper; any exception is turned into an error callback on
 * the main thread.
 */
package com.server.auditor.ssh.client.fragments.hostngroups

import com.server.auditor.ssh.client.database.models.GroupDBModel
import com.server.auditor.ssh.client.database.models.HostDBModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MoveHostsToGroupCoroutine(
    private val ids: Array<Long>,
    private val sharingHelper: SharingHelper,
    private val group: GroupDBModel,
    private val shouldShare: Boolean,
    private val callback: SharingHelper.SharingCallback,
) {
    suspend fun run() {
        try {
            val list = ArrayList<HostDBModel>(ids.size)
            // All hosts are loaded before any is written, so if a lookup returns null or a
            // non-host item, the cast throws and no host is moved.
            ids.forEach { list.add(sharingHelper.hostDb.getItemByLocalId(it) as HostDBModel) }
            list.forEach {
                it.groupId = group.idInDatabase
                sharingHelper.hostWriter.putItem(it)
            }
            sharingHelper.onHostsMoved(group, shouldShare, callback)
        } catch (e: Exception) {
            // Errors are reported to the callback on the main thread
            withContext(Dispatchers.Main) {
                ShowSharingErrorCoroutine(callback, e).run()
            }
        }
    }
}
