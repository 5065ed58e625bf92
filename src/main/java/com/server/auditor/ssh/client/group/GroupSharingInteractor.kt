/*
 * Takes local group ids in order. For each one it loads the group on the given dispatcher and
 * shares it through HostGroupsFragment.initSharing, suspending until a sharing callback answers.
 * The first missing group or failed share calls onFail and stops, leaving the groups already
 * shared as they are. Only when every group succeeds does it wait for the full sync and call
 * onShared. An empty array goes straight to the sync wait and onShared.
 */
package com.server.auditor.ssh.client.group

import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter
import com.server.auditor.ssh.client.database.models.GroupDBModel
import com.server.auditor.ssh.client.fragments.hostngroups.GroupSharingContext
import com.server.auditor.ssh.client.fragments.hostngroups.HostGroupsFragment
import com.server.auditor.ssh.client.support.FullSyncWaiter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/**
 * Shares groups one after another, each as the hosts list shares one (the hosts its chains jump
 * through moved in first, no question asked), then waits for the full sync that sends them.
 */
class GroupSharingInteractor(
    private val hostGroups: HostGroupsFragment,
    private val groupRepository: GroupDBAdapter,
    private val fullSyncWaiter: FullSyncWaiter,
    private val dispatcher: CoroutineDispatcher,
    private val callbacks: SharingCallbacks,
) {
    interface SharingCallbacks {
        fun onFail()
        fun onShared()
    }

    suspend fun shareGroup(groupIds: LongArray) {
        for (id in groupIds) {
            val group = withContext(dispatcher) { groupRepository.getItemByLocalId(id) }
            if (group == null || !share(group)) {
                callbacks.onFail()
                return
            }
        }
        fullSyncWaiter.awaitFullSync()
        callbacks.onShared()
    }

    private suspend fun share(group: GroupDBModel): Boolean =
        suspendCancellableCoroutine { continuation ->
            hostGroups.initSharing(group, true, object : HostGroupsFragment.PreSharingListener {
                override fun onHostsMoveRequired(hostList: Array<Long>, continuation: () -> Unit) = continuation()
                override fun onSharingConfirmationRequired(continuation: () -> Unit) = continuation()
            }, object : HostGroupsFragment.SharingCallback {
                // Any message counts as a failure and resumes with false. Resuming a continuation
                // twice throws, so initSharing must answer through only one of these two methods,
                // and only once.
                override fun onMessage(message: String) = continuation.resume(false)
                override fun onSharingFinished(shareModel: GroupSharingContext) = continuation.resume(true)
            })
        }
}
