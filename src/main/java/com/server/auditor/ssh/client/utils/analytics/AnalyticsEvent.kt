package com.server.auditor.ssh.client.utils.analytics

/** The values that the app's analytics events carry. */
object AnalyticsEvent {
    enum class SignInType { EMAIL, GOOGLE, APPLE }
}
