package com.server.auditor.ssh.client.fragments.hostngroups

import android.content.ContentValues
import android.util.LongSparseArray
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.database.adapters.BaseDBAdapter
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter
import com.server.auditor.ssh.client.database.models.BaseDBModel
import com.server.auditor.ssh.client.database.models.GroupDBModel
import com.server.auditor.ssh.client.database.models.HostDBModel
import com.server.auditor.ssh.client.database.models.IdentityDBModel
import com.server.auditor.ssh.client.database.models.ProxyDBModel
import com.server.auditor.ssh.client.database.models.SharedTelnetConfigIdentityDBModel
import com.server.auditor.ssh.client.database.models.credentialssharing.SharedSshConfigIdentityDBModel
import com.server.auditor.ssh.client.navigation.CredentialsSharingActivity
import com.server.auditor.ssh.client.utils.SharingModeInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shares a group with the team in the local database: the group, the groups under it and their
 * hosts, their SSH and telnet configs with the proxies and identities those use, then the
 * identities, keys, tag links and tags that the predicates of this package select; identities,
 * keys and their config-identity links only in the group's credentials-sharing mode. Every changed
 * row is marked to be sent on the next sync. Callbacks run on the main thread.
 */
class SharingHelper @JvmOverloads constructor(private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)) {

    private val holder = AppHolder.getInstance()
    val hostDb: HostsDBAdapter = holder.hostDBAdapter
    val hostWriter: HostsDBAdapter = holder.hostDBAdapter

    /** Runs a share once it may go ahead; the helper's own runs it at once. */
    interface SharedIdentityLookup {
        fun execute(action: () -> Unit)
        fun executeWithIds(ids: Array<Long>, action: () -> Unit)
    }

    interface ShareCallback {
        fun onSuccess(result: GroupShareResult)
        fun onError(message: String)
    }

    interface SharingCallback {
        fun onSharingFinished(context: GroupSharingContext)
        fun onError(message: String)
    }

    sealed class ShareOutcome {
        class ShareOutcomeSuccess(private val result: GroupShareResult) : ShareOutcome() {
            fun result(): GroupShareResult = result
        }

        /** The share failed with the exception, or the group was gone (null). */
        class ShareOutcomeFailure(val exception: Exception?) : ShareOutcome()
    }

    private val lookup = object : SharedIdentityLookup {
        override fun execute(action: () -> Unit) = action()
        override fun executeWithIds(ids: Array<Long>, action: () -> Unit) = action()
    }

    /** Shares the group with everything under it. */
    fun canShareGroup(model: GroupDBModel, callback: ShareCallback) {
        scope.launch(Dispatchers.Main) {
            try {
                CanShareGroupCoroutine(lookup, this@SharingHelper, model, callback).invoke(this)
            } catch (e: Throwable) {
                CanShareGroupErrorCallback(callback, e).invoke(this)
            }
        }
    }

    /** Shares the group, and the given identities with it. */
    fun canShareGroupWithIdentities(
        model: GroupDBModel, idents: Array<Long>, includeNestedGroups: Boolean, callback: ShareCallback,
    ) {
        scope.launch(Dispatchers.Main) {
            try {
                CanShareGroupWithIdentitiesCoroutine(lookup, idents, this@SharingHelper, model, includeNestedGroups, callback)
                    .invoke(this)
            } catch (e: Throwable) {
                CanShareGroupErrorCallback(callback, e).invoke(this)
            }
        }
    }

    fun shareGroup(model: GroupDBModel, includeNestedGroups: Boolean, callback: ShareCallback) =
        shareGroupWithIdentities(model, emptyArray(), includeNestedGroups, callback)

    fun shareGroupWithIdentities(
        model: GroupDBModel, idents: Array<Long>, includeNestedGroups: Boolean, callback: ShareCallback,
    ) {
        scope.launch {
            val outcome = try {
                idents.forEach { id -> holder.identityDBAdapter.getItemByLocalId(id)?.let { share(holder.identityDBAdapter, it) } }
                val group = holder.groupDBAdapter.getItemByLocalId(model.idInDatabase)
                if (group == null) {
                    ShareOutcome.ShareOutcomeFailure(null)
                } else {
                    val contents = loadContents(group, includeNestedGroups)
                    ShareOutcome.ShareOutcomeSuccess(
                        ShareGroupRecursivelyCoroutine(this@SharingHelper, contents, includeNestedGroups).invoke(this)
                    )
                }
            } catch (e: Exception) {
                ShareOutcome.ShareOutcomeFailure(e)
            }
            if (outcome is ShareOutcome.ShareOutcomeSuccess) {
                model.isShared = true
            }
            withContext(Dispatchers.Main) {
                when {
                    outcome is ShareOutcome.ShareOutcomeSuccess -> ShareGroupSuccessCallback(callback, outcome).invoke(this)
                    (outcome as ShareOutcome.ShareOutcomeFailure).exception != null ->
                        ShareGroupExceptionCallback(callback, outcome.exception!!).invoke(this)
                    else -> ShareGroupUnknownErrorCallback(callback).invoke(this)
                }
            }
        }
    }

    /** Moves the hosts into the group, then shares it when asked. */
    fun moveHostsToGroup(ids: Array<Long>, group: GroupDBModel, shouldShare: Boolean, callback: SharingCallback) {
        scope.launch { MoveHostsToGroupCoroutine(ids, this@SharingHelper, group, shouldShare, callback).run() }
    }

    fun onHostsMoved(group: GroupDBModel, shouldShare: Boolean, callback: SharingCallback) {
        val shareCallback = object : ShareCallback {
            override fun onSuccess(result: GroupShareResult) = callback.onSharingFinished(result.context)
            override fun onError(message: String) = callback.onError(message)
        }
        if (shouldShare) {
            shareGroup(group, true, shareCallback)
        } else {
            scope.launch(Dispatchers.Main) {
                callback.onSharingFinished(GroupSharingContext(group, emptyList(), emptyList(), emptyList(), emptyList()))
            }
        }
    }

    /** Marks the host shared, with the configs and credentials it uses as a group's share does, or not shared. */
    fun updateHostSharing(id: Long, shared: Boolean) {
        val host = hostDb.getItemByLocalId(id) ?: return
        val group = host.groupId?.let { holder.groupDBAdapter.getItemByLocalId(it) }
        if (shared && group != null) {
            val hosts = LongSparseArray<HostDBModel>()
            hosts.put(id, host)
            val tags = holder.tagHostDBAdapter.getItemListWhichNotDeleted().filter { it.hostId == id }
            shareGroupRecursivelyInternal(GroupContents(group, emptyList(), hosts, tags), true)
        } else {
            host.isShared = shared
            hostWriter.putItem(host)
        }
    }

    /** Whether the identity is shared and signs in with the key. */
    fun isIdentityShared(identity: IdentityDBModel, keyId: Long): Boolean = SharedSshKeyIdentityMatcher(keyId)(identity)

    /** The group, the groups under it when nested ones count, their hosts and tag links, deleted ones left out. */
    fun loadContents(group: GroupDBModel, includeNestedGroups: Boolean): GroupContents {
        val groups = ArrayList<GroupDBModel>()
        val pending = ArrayDeque(listOf(group))
        while (pending.isNotEmpty()) {
            val next = pending.removeFirst()
            groups.add(next)
            if (includeNestedGroups) {
                pending.addAll(holder.groupDBAdapter.getItemsListByGroupId(next.idInDatabase).filter(::isPresent))
            }
        }
        val hosts = LongSparseArray<HostDBModel>()
        groups.forEach { g ->
            hostDb.getItemsListByGroupId(g.idInDatabase).filter(::isPresent).forEach { hosts.put(it.idInDatabase, it) }
        }
        val tags = holder.tagHostDBAdapter.getItemListWhichNotDeleted().filter { hosts.indexOfKey(it.hostId) >= 0 }
        return GroupContents(group, groups, hosts, tags)
    }

    /** The hosts that the chains of the group's hosts jump through and that stand outside it. */
    fun hostsOutside(contents: GroupContents): Array<Long> {
        val outside = LinkedHashSet<Long>()
        ListFilters.filter(contents.hosts) { it.sshConfigId != null }.forEach { host ->
            holder.chainHostDBAdapter.getItemList(null)
                .filter { isPresent(it) && it.toContentValues().getAsLong("ssh_config_id") == host.sshConfigId }
                .forEach { chain -> outside.addAll(chain.hostIds.filter { contents.hosts.indexOfKey(it) < 0 }) }
        }
        return outside.toTypedArray()
    }

    fun shareGroupRecursivelyInternal(contents: GroupContents, recursive: Boolean): GroupShareResult {
        val credentials = CredentialsSharingActivity.factory.isCredentialsSharingFeature(SharingModeInfo().getSharingMode(contents.group))
        val groups = if (recursive) contents.groups else listOf(contents.group)
        groups.forEach { share(holder.groupDBAdapter, it) }
        val hosts = ListFilters.filter(contents.hosts) { recursive || it.groupId == contents.group.idInDatabase }
        hosts.forEach { share(hostWriter, it) }

        val sshConfigIds = (groups.map { it.sshConfigId } + hosts.map { it.sshConfigId }).filterNotNull().toSet()
        val telnetConfigIds = (groups.map { it.telnetConfigId } + hosts.map { it.telnetConfigId }).filterNotNull().toSet()
        val sshLinks = holder.sharedSshConfigIdentityDBAdapter
        sshConfigIds.mapNotNull { holder.sshConfigDBAdapter.getItemByLocalId(it) }.forEach { config ->
            share(holder.sshConfigDBAdapter, config)
            identitiesOf(config, holder.sshConfigIdentityDBAdapter, "ssh_config_id")
                .forEach { linkIdentity(sshLinks, "ssh_config_id", config.idInDatabase, it, ::SharedSshConfigIdentityDBModel, credentials) }
            config.toContentValues().getAsLong("proxy_id")?.let { id -> holder.proxyDBAdapter.getItemByLocalId(id)?.let { share(holder.proxyDBAdapter, it) } }
        }
        val telnetLinks = holder.sharedTelnetConfigIdentityDBAdapter
        telnetConfigIds.mapNotNull { holder.telnetConfigDBAdapter.getItemByLocalId(it) }.forEach { config ->
            share(holder.telnetConfigDBAdapter, config)
            identitiesOf(config, holder.telnetConfigIdentityDBAdapter, "telnet_config_id").forEach {
                linkIdentity(telnetLinks, "telnet_config_id", config.idInDatabase, it, ::SharedTelnetConfigIdentityDBModel, credentials)
            }
        }

        // In credentials-sharing mode an identity is shared once a shared config or a shared proxy uses it,
        val sharedSshLinks = sshLinks.getItemListWhichNotDeleted()
        val sharedTelnetLinks = telnetLinks.getItemListWhichNotDeleted()
        val proxies = holder.proxyDBAdapter.getItemListWhichNotDeleted()
        val identities = holder.identityDBAdapter.getItemListWhichNotDeleted()
        identities.filter { credentials && !it.isShared && isUsedByTeam(it.idInDatabase, sharedSshLinks, sharedTelnetLinks, proxies) }
            .forEach { share(holder.identityDBAdapter, it) }

        // and a key once a shared identity signs in with it.
        val keys = holder.sshKeyDBAdapter.getItemListWhichNotDeleted()
        keys.filter { key -> credentials && !key.isShared && CollectionFilters.filter(identities, SshKeyIdentityFilter(identities, this, key)).isNotEmpty() }
            .forEach { share(holder.sshKeyDBAdapter, it) }

        // A tag link is shared with its shared host, a tag once one of its links is.
        contents.tags.filter { !it.isShared && ListFilters.filter(contents.hosts, SharedHostInTagHostMatcher(it)).isNotEmpty() }
            .forEach { share(holder.tagHostDBAdapter, it) }
        val tagHosts = holder.tagHostDBAdapter.getItemListWhichNotDeleted()
        val tags = holder.tagDBAdapter.getItemListWhichNotDeleted()
        tags.filter { !it.isShared && CollectionFilters.filter(tagHosts, SharedTagHostFilter(it.idInDatabase)).isNotEmpty() }
            .forEach { share(holder.tagDBAdapter, it) }

        val context = GroupSharingContext(
            contents.group,
            identities.filter { it.isShared },
            proxies.filter { it.isShared },
            keys.filter { it.isShared },
            tags.filter { it.isShared },
        )
        return GroupShareResult(groups.size, hosts.size, context)
    }

    /** The identities that the config uses: its own column's, and those of its config-identity rows, as sync brings them. */
    private fun identitiesOf(config: BaseDBModel, links: BaseDBAdapter<*>, configColumn: String): List<Long> =
        (listOf(config.toContentValues()) + links.getItemListWhichNotDeleted().map { it.toContentValues() }
            .filter { it.getAsLong(configColumn) == config.idInDatabase }).mapNotNull { it.getAsLong("identity_id") }

    /** Whether a shared config-identity link or a shared proxy uses the identity. */
    private fun isUsedByTeam(
        identityId: Long, sshLinks: List<SharedSshConfigIdentityDBModel> = holder.sharedSshConfigIdentityDBAdapter.getItemListWhichNotDeleted(),
        telnetLinks: List<SharedTelnetConfigIdentityDBModel> = holder.sharedTelnetConfigIdentityDBAdapter.getItemListWhichNotDeleted(),
        proxies: List<ProxyDBModel> = holder.proxyDBAdapter.getItemListWhichNotDeleted(),
    ) = CollectionFilters.filter(sshLinks, SharedSshIdentityFilter(identityId)).isNotEmpty()
            || CollectionFilters.filter(telnetLinks, SharedTelnetIdentityFilter(identityId)).isNotEmpty()
            || CollectionFilters.filter(proxies, SharedProxyIdentityFilter(identityId)).isNotEmpty()

    /**
     * Links the config's identity for the team; kept personal, the link goes, and the identity is personal again once nothing
     * shared uses it, its key once no shared identity signs in with it.
     */
    private fun <T : BaseDBModel> linkIdentity(
        links: BaseDBAdapter<T>, configColumn: String, configId: Long, identityId: Long, factory: (ContentValues) -> T, credentials: Boolean,
    ) {
        val present = links.getItemListWhichNotDeleted().filter {
            val values = it.toContentValues()
            values.getAsLong(configColumn) == configId && values.getAsLong("identity_id") == identityId
        }
        if (!credentials) {
            present.forEach { links.deleteItem(it) }
            holder.identityDBAdapter.getItemByLocalId(identityId)?.takeIf { it.isShared && !isUsedByTeam(identityId) }?.let { identity ->
                share(holder.identityDBAdapter, identity, false)
                identity.sshKeyId?.let { holder.sshKeyDBAdapter.getItemByLocalId(it) }
                    ?.takeIf { key -> holder.identityDBAdapter.getItemListWhichNotDeleted().none(SharedSshKeyIdentityMatcher(key.idInDatabase)) }
                    ?.let { share(holder.sshKeyDBAdapter, it, false) }
            }
        } else if (present.isEmpty()) {
            val values = ContentValues()
            values.put(configColumn, configId)
            values.put("identity_id", identityId)
            values.put("is_shared", true)
            links.postItem(factory(values))
        }
    }

    private fun <T : BaseDBModel> share(adapter: BaseDBAdapter<T>, item: T, shared: Boolean = true) {
        item.isShared = shared
        adapter.putItem(item)
    }

    private fun isPresent(item: BaseDBModel) = item.status != BaseDBModel.STATUS_DELETED
}
