package com.server.auditor.ssh.client.navigation

import com.google.gson.annotations.SerializedName

/**
 * One notification of the account, as the account API lists it. The deep link says what it asks
 * for (a new-crypto migration, a team's key exchange, a survey); active ones are routed at once.
 */
data class InAppNotification(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String,
    @SerializedName("description") val description: String,
    @SerializedName("deeplink") val deeplink: String?,
    @SerializedName("severity") val severity: String?,
    @SerializedName("is_active") val isActive: Boolean,
    @SerializedName("actions") val actions: List<Action>?,
) {
    data class Action(@SerializedName("id") val id: Int, @SerializedName("title") val title: String)
}

/** The account's notifications; the badge is "critical" if one is, else "medium" if there are any. */
class NotificationEvent(val notifications: List<InAppNotification>) {
    val badgeText: String
        get() = when {
            notifications.any { it.severity == "critical" } -> "critical"
            notifications.isNotEmpty() -> "medium"
            else -> ""
        }
}
