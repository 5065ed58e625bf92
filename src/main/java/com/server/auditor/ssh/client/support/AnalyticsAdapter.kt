package com.server.auditor.ssh.client.support

import com.server.auditor.ssh.client.utils.analytics.AnalyticsTracker

/** Sends the new-crypto screens' events through the app's tracker. */
class AnalyticsAdapter(private val tracker: AnalyticsTracker) : NewCryptoAnalyticsRepository {
    override fun reportNewCryptoScreenShown() = tracker.trackNewCryptoScreenShown()
}
