package com.server.auditor.ssh.client.support

/** The new-crypto screens' analytics events. */
interface NewCryptoAnalyticsRepository {
    fun reportNewCryptoScreenShown()
}
