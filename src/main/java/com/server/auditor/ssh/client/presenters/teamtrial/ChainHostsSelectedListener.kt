/*
 * Accepts the ids of chained hosts to move and does nothing with them.
 */
package com.server.auditor.ssh.client.presenters.teamtrial

internal object ChainHostsSelectedListener : (Array<Long?>) -> Unit {
    override fun invoke(chainHostsToMove: Array<Long?>) {}
}
