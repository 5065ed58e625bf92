package com.server.auditor.ssh.client.utils.analytics

import android.util.Log
import com.server.auditor.ssh.client.models.Host

/** The app's analytics events. The app sends them to no service: each one is written to the app's log. */
class AnalyticsTracker private constructor() {

    fun trackSnippetCount(count: Int, isShared: Boolean) =
        track("snippet_count", "count" to count, "shared" to isShared)

    fun reportConnection(host: Host, source: String) =
        track("connection", "os" to host.osModelType, "source" to source)

    fun trackNextClicked() = track("aws_next_clicked")

    fun trackSuccess() = track("aws_success")

    fun trackError(message: String?) = track("aws_error", "message" to message)

    fun trackFeedbackSent(sent: Boolean) = track("feedback_sent", "sent" to sent)

    fun trackFeedbackDismissed() = track("feedback_dismissed")

    fun trackInAppReviewShown() = track("in_app_review_shown")

    private fun track(event: String, vararg properties: Pair<String, Any?>) {
        Log.i(TAG, event + properties.joinToString(prefix = " {", postfix = "}") { "${it.first}=${it.second}" })
    }

    companion object {
        private const val TAG = "Analytics"
        private val instance = AnalyticsTracker()

        @JvmStatic
        fun getInstance() = instance
    }
}
