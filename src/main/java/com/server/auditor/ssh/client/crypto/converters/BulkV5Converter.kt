package com.server.auditor.ssh.client.crypto.converters

import com.server.auditor.ssh.client.crypto.CipherWrapper
import com.server.auditor.ssh.client.synchronization.api.models.telnet.config.TelnetConfigFullData

/** The converter of the bulk format that carries telnet configs too. */
class BulkV5Converter(teamCipher: CipherWrapper, personalCipher: CipherWrapper) : BulkV3Converter(teamCipher, personalCipher) {
    fun convertTelnetConfig(item: TelnetConfigFullData) = item.apply { shared = false }
}
