/*
 * Reports a sharing failure to the callback, using the exception's message, or a localized
 * fallback string from the application context when that message is null.
 */
package com.server.auditor.ssh.client.fragments.hostngroups

import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusApplication

internal class ShowSharingErrorCoroutine(
    private val callback: SharingHelper.SharingCallback,
    private val exception: Exception,
) {
    fun run() {
        callback.onError(
            exception.message
                ?: TermiusApplication.getTermiusAppContext()
                    .getString(R.string.unknown_error_happened_while_sharing)
        )
    }
}
