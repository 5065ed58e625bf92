package com.server.auditor.ssh.client.crypto.helpers

import com.server.auditor.ssh.client.crypto.storage.SecureStorage
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey

/**
 * Keeps the API key in the secure storage, one entry a field, under the names that the key
 * generators remove when key creation fails.
 */
class ApiKeyHelper {
    companion object {
        fun saveApiKey(storage: SecureStorage, apiKey: ApiKey) {
            storage.putByteArray("6170695F757365726E616D65", apiKey.username.toByteArray())
            storage.putByteArray("6170695F617574686F72697A6174696F6E", apiKey.authorization.toByteArray())
            storage.putByteArray("6170695F73616C74", apiKey.salt.toByteArray())
            storage.putByteArray("6170695F686D61635F73616C74", apiKey.hmacSalt.toByteArray())
        }

        /** Returns null while no API key (or only part of one) is stored. */
        fun loadApiKey(storage: SecureStorage): ApiKey? {
            val fields = listOf("6170695F757365726E616D65", "6170695F617574686F72697A6174696F6E",
                    "6170695F73616C74", "6170695F686D61635F73616C74")
                    .map { storage.getByteArray(it, null)?.let { value -> String(value) } ?: return null }
            return ApiKey(fields[0], fields[1], fields[2], fields[3])
        }
    }
}
