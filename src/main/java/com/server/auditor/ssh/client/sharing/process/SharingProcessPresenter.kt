package com.server.auditor.ssh.client.sharing.process

import com.server.auditor.ssh.client.support.storage.InsensitiveKeyValueStorage

/**
 * Shares credentials with multikey where the account's plan grants it (the authorized feature
 * "multikey" in the plain settings); otherwise the view shows what multikey would bring.
 */
class SharingProcessPresenter(
    private val storage: InsensitiveKeyValueStorage,
    private val view: SharingProcessView,
) {
    interface SharingProcessView {
        fun onShowPromotionScreen()
        fun onSkipPromotionScreen()
    }

    suspend fun shareCredentials() {
        if (storage.getBoolean("authorized_feature_multikey", false)) {
            view.onSkipPromotionScreen()
        } else {
            view.onShowPromotionScreen()
        }
    }
}
