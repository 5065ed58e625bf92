/*
 * Collects eleven table adapters into one list and clears them together on the injected
 * dispatcher. The constructor takes each adapter separately, so adding a table means adding both a
 * parameter and an entry in the list. clear calls each adapter's clear in list order, groups first
 * and last connections last.
 */
package com.server.auditor.ssh.client.support.database

import com.server.auditor.ssh.client.database.adapters.BaseDBAdapter
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshKeyDBAdapter
import com.server.auditor.ssh.client.database.models.IdentityDBModel
import com.server.auditor.ssh.client.database.models.KnownHostDBModel
import com.server.auditor.ssh.client.database.models.LastConnectionDBModel
import com.server.auditor.ssh.client.database.models.RuleDBModel
import com.server.auditor.ssh.client.database.models.SshConfigDBModel
import com.server.auditor.ssh.client.database.models.TagDBModel
import com.server.auditor.ssh.client.database.models.TagHostDBModel
import com.server.auditor.ssh.client.database.models.TelnetConfigDBModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * The tables that hold an account's own data, so that a log-in into another account starts from
 * an empty local database.
 */
class DbAdapters(
    private val dispatcher: CoroutineDispatcher,
    groupDBAdapter: GroupDBAdapter,
    hostDBAdapter: HostsDBAdapter,
    knownHostDBAdapter: BaseDBAdapter<KnownHostDBModel>,
    ruleDBAdapter: BaseDBAdapter<RuleDBModel>,
    sshConfigDBAdapter: BaseDBAdapter<SshConfigDBModel>,
    identityDBAdapter: BaseDBAdapter<IdentityDBModel>,
    sshKeyDBAdapter: SshKeyDBAdapter,
    tagDBAdapter: BaseDBAdapter<TagDBModel>,
    tagHostDBAdapter: BaseDBAdapter<TagHostDBModel>,
    telnetConfigDBAdapter: BaseDBAdapter<TelnetConfigDBModel>,
    lastConnectionDBAdapter: BaseDBAdapter<LastConnectionDBModel>,
) {
    /**
     * Adapters left out of this list, such as snippets or proxies, are not cleared by this class.
     */
    private val adapters = listOf(groupDBAdapter, hostDBAdapter, knownHostDBAdapter, ruleDBAdapter,
        sshConfigDBAdapter, identityDBAdapter, sshKeyDBAdapter, tagDBAdapter, tagHostDBAdapter,
        telnetConfigDBAdapter, lastConnectionDBAdapter)

    /** Deletes every row of these tables, on the dispatcher. */
    suspend fun clear() = withContext(dispatcher) {
        // The clears run one by one, and if one throws, forEach stops, so the adapters after it
        // keep their rows.
        adapters.forEach { it.clear() }
    }
}
