package com.server.auditor.ssh.client.utils.analytics

/** The values that the app's analytics events carry. */
object AnalyticsEvent {
    enum class SignInType { EMAIL, GOOGLE, APPLE }

    /** What the user did, for the events that carry nothing else. */
    enum class Action { INVITE_COLLEAGUES }

    /** The screen from which the choose-plan screen was opened. */
    enum class ChoosePlanSource {
        AGENT_FORWARDING_SCREEN, AWS_DO_SCREEN, ENABLE_SYNC_WARNING, ENVIRONMENT_VARIABLES_SCREEN,
        FINGERPRINT_GESTURES_SCREEN, FINGERPRINT_UNLOCK_SCREEN, HOST_CHAINING_SCREEN, PATTERN_LOCK_SCREEN,
        PROXIES_SCREEN, SERIAL, SNIPPETS_SCREEN, SYNCHRONIZATION_SCREEN, TRIAL_EXPIRED, TRY_PREMIUM_SCREEN
    }

    /** The cloud from which servers are imported. */
    enum class CloudProvider { AWS, DIGITAL_OCEAN }
}
