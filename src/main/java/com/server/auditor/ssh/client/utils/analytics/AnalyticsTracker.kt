/*
 * Each public method turns one app event into a name and key-value pairs and passes them to track,
 * which writes one info line to the log under the tag Analytics. The class has a private
 * constructor, so callers reach its single instance through getInstance. Two helpers map sign-up
 * mode and provider numbers to the strings that the sign-up events carry. flush does nothing.
 */
package com.server.auditor.ssh.client.utils.analytics

import android.util.Log
import com.server.auditor.ssh.client.models.Host
import com.server.auditor.ssh.client.synchronization.api.models.user.UserPlanModel

/** The app's analytics events. The app sends them to no service: each one is written to the app's log. */
class AnalyticsTracker private constructor() {

    fun trackSnippetCount(count: Int, isShared: Boolean) =
        track("snippet_count", "count" to count, "shared" to isShared)

    fun reportConnection(host: Host, source: String) =
        track("connection", "os" to host.osModelType, "source" to source)

    fun trackNextClicked() = track("aws_next_clicked")

    fun trackSuccess() = track("aws_success")

    fun trackError(message: String?) = track("aws_error", "message" to message)

    /**
     * provider.name gives the constant's name, for example DIGITAL_OCEAN, which is the same text
     * that an enum passed directly prints as.
     */
    fun trackCloudServersImport(provider: AnalyticsEvent.CloudProvider) = track("cloud_servers_import", "provider" to provider.name)

    fun trackTwoFactorProviderScreenShown() = track("two_factor_provider_screen_shown")

    fun trackTwoFactorProviderSelected(providerId: Long) = track("two_factor_provider_selected", "provider" to providerId)

    fun trackFeedbackSent(sent: Boolean) = track("feedback_sent", "sent" to sent)

    fun trackFeedbackDismissed() = track("feedback_dismissed")

    fun trackNewCryptoScreenShown() = track("new_crypto_screen_shown")

    fun trackInAppReviewShown() = track("in_app_review_shown")

    fun sendChoosePlanOpened(source: AnalyticsEvent.ChoosePlanSource) = track("choose_plan_opened", "source" to source)

    /**
     * This logs the same event name as trackNewCryptoScreenShown, so the two calls give identical
     * log lines.
     */
    fun reportNewCryptoScreenShown() = track("new_crypto_screen_shown")

    fun setAnimatedCreateAccountFormEnabled(enabled: Boolean) =
        track("animated_create_account_form", "enabled" to enabled)

    fun sendRegistrationScreenShownEvent() = track("registration_screen_shown")

    fun sendSignUpEvent(email: String, source: String, type: String) =
        track("sign_up", "email" to email, "source" to source, "type" to type)

    /**
     * When there is no plan, both plan and user_id print as null, and the sign-in type prints as
     * its constant name, for example GOOGLE.
     */
    fun sendLoginEvent(email: String, plan: UserPlanModel?, type: AnalyticsEvent.SignInType) =
        track("login", "email" to email, "plan" to plan?.planType, "user_id" to plan?.userId, "type" to type)

    /** Mode 117 is the sign-up for sync; any other mode comes from the welcome and premium screens. */
    fun getSignUpSource(mode: Int): String = if (mode == 117) "sync" else "welcome"

    /** 0 is e-mail and password, 1 Google, 2 Apple, the provider numbers of the sign-on calls. */
    fun getSignUpType(provider: Int): String = when (provider) {
        // Provider 1 gives "google", while 0 and any unknown number fall through to "email".
        1 -> "google"
        2 -> "apple"
        else -> "email"
    }

    /** A bulk sync that failed: its HTTP status and, when it may be told, the server's message. */
    fun trackBulkError(code: Int, message: String?) = track("bulk_error", "code" to code, "message" to message)

    fun sendBulkComplete() = track("bulk_complete")

    fun trackFirstEvent() = track("first_event")

    fun trackSecondEvent() = track("second_event")

    fun trackEventWithCode(code: Int) = track("event_with_code", "code" to code)

    fun trackEventWithValue(value: Int) = track("event_with_value", "value" to value)

    fun trackEventWithLevel(level: Int) = track("event_with_level", "level" to level)

    fun trackEventWithComment(value: Int, comment: String?) = track("event_with_comment", "value" to value, "comment" to comment)

    fun trackPrimaryEvent(value: Int, flag: Boolean) = track("primary_event", "value" to value, "flag" to flag)

    fun trackSecondaryEvent() = track("secondary_event")

    fun trackTertiaryEvent() = track("tertiary_event")

    /** Events are written to the log as they happen, so nothing waits to be flushed. */
    fun flush() = Unit

    /**
     * The match values are nullable and print as null when the completion has none.
     */
    fun sendCompletionEvent(status: String, matchLength: Int?, matchPosition: Int?) =
        track("completion", "status" to status, "match_length" to matchLength, "match_position" to matchPosition)

    fun sendSnippetCompletionEvent(status: String, matchLength: Int?, matchPosition: Int?) =
        track("snippet_completion", "status" to status, "match_length" to matchLength, "match_position" to matchPosition)

    fun sendSnippetUsedEvent(isShared: Boolean) = track("snippet_used", "shared" to isShared)

    fun trackEvent(action: AnalyticsEvent.Action) = track("action", "action" to action)

    fun setTeamId(id: Long) = track("team_id_set", "team_id" to id)

    fun clearTeamId() = track("team_id_cleared")

    fun trackTeamTrialEvent(screenEvent: String) = track("team_trial", "event" to screenEvent)

    /**
     * properties is a vararg, so callers list the pairs directly, and an event without properties
     * passes an empty array.
     */
    private fun track(event: String, vararg properties: Pair<String, Any?>) {
        // For trackSnippetCount(3, true) this logs "snippet_count {count=3, shared=true}". An
        // event with no properties still gets " {}", and null values print as null.
        Log.i(TAG, event + properties.joinToString(prefix = " {", postfix = "}") { "${it.first}=${it.second}" })
    }

    companion object {
        private const val TAG = "Analytics"
        /**
         * The instance is created once, when the class is initialised, and the private constructor
         * keeps it the only one.
         */
        private val instance = AnalyticsTracker()

        @JvmStatic
        fun getInstance() = instance
    }
}
