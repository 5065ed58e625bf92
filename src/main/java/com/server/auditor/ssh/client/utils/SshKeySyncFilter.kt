package com.server.auditor.ssh.client.utils

import com.server.auditor.ssh.client.synchronization.api.models.identity.IdentityFullData
import com.server.auditor.ssh.client.synchronization.api.models.proxy.ProxyFullData
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.SshKeyFullData

/**
 * Tells, while identities are not synced, whether a key not shared is still needed here: when a
 * shared identity, or an identity that a proxy uses, authenticates with it.
 */
object SshKeySyncFilter {
    fun shouldSync(key: SshKeyFullData, proxies: List<ProxyFullData>, identities: List<IdentityFullData>): Boolean {
        val proxyIdentityIds = proxies.mapNotNull { it.identityId?.id }.toSet()
        return identities.any { identity ->
            identity.sshKeyId?.id == key.id && (identity.shared == true || identity.id in proxyIdentityIds)
        }
    }
}
