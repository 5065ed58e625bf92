/*
 * Each convert method changes the item it is given in place and returns that same item: the text
 * fields it names are passed through reEncrypt and shared is set to false. Both ciphers need their
 * key. When a field fails, IllegalStateException leaves the call, and any fields earlier in the
 * same item are already replaced.
 */
package com.server.auditor.ssh.client.crypto.converters

import com.server.auditor.ssh.client.crypto.CipherWrapper
import com.server.auditor.ssh.client.synchronization.api.models.group.GroupFullData
import com.server.auditor.ssh.client.synchronization.api.models.host.HostFullData
import com.server.auditor.ssh.client.synchronization.api.models.identity.IdentityFullData
import com.server.auditor.ssh.client.synchronization.api.models.proxy.ProxyFullData
import com.server.auditor.ssh.client.synchronization.api.models.snippet.SnippetFullData
import com.server.auditor.ssh.client.synchronization.api.models.ssh.config.SshConfigFullData
import com.server.auditor.ssh.client.synchronization.api.models.tag.TagFullData

/**
 * Turns objects shared with a team into the account's own: each encrypted field is decrypted with
 * the team's cipher and encrypted again with the account's, and the object is no longer shared.
 */
open class BulkV3Converter(private val teamCipher: CipherWrapper, private val personalCipher: CipherWrapper) {
    /**
     * Null stays null, since both decrypt and encrypt return null for a null text, so an unset
     * field stays unset.
     */
    private fun reEncrypt(text: String?): String? = personalCipher.encrypt(teamCipher.decrypt(text))

    fun convertGroup(item: GroupFullData) = item.apply { label = reEncrypt(label); shared = false }

    fun convertHost(item: HostFullData) = item.apply { label = reEncrypt(label); address = reEncrypt(address); shared = false }

    fun convertIdentity(item: IdentityFullData) = item.apply {
        label = reEncrypt(label)
        username = reEncrypt(username)
        password = reEncrypt(password)
        shared = false
    }

    fun convertProxy(item: ProxyFullData) = item.apply { address = reEncrypt(address); shared = false }

    fun convertSnippet(item: SnippetFullData) = item.apply { label = reEncrypt(label); script = reEncrypt(script); shared = false }

    /**
     * An SSH config has no text field re-encrypted here, so only the shared flag changes.
     */
    fun convertSshConfig(item: SshConfigFullData) = item.apply { shared = false }

    fun convertTag(item: TagFullData) = item.apply { label = reEncrypt(label); shared = false }
}
