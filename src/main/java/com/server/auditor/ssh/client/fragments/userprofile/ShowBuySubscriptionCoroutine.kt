package com.server.auditor.ssh.client.fragments.userprofile

import kotlinx.coroutines.CoroutineScope

/** Shows the buy section with its monthly and yearly buttons bound. */
internal class ShowBuySubscriptionCoroutine(private val fragment: UserProfileFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.updateBadge()
        fragment.invokeBindBuyButtons()
    }
}
