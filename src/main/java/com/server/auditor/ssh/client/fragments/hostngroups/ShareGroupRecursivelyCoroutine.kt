/*
 * Suspending block that computes a share result by delegating to the helper's
 * shareGroupRecursivelyInternal with the given group contents and recursion flag, returning its
 * GroupShareResult.
 */
package com.server.auditor.ssh.client.fragments.hostngroups

import kotlinx.coroutines.CoroutineScope

internal class ShareGroupRecursivelyCoroutine(
    private val sharingHelper: SharingHelper,
    private val groupContents: GroupContents,
    private val recursive: Boolean,
) : suspend (CoroutineScope) -> GroupShareResult {
    override suspend fun invoke(scope: CoroutineScope): GroupShareResult {
        return sharingHelper.shareGroupRecursivelyInternal(groupContents, recursive)
    }
}
