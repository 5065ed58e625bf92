/*
 * Gson model of the downgrade answer: an optional bulk_account holding the account's plan, period,
 * features and team.
 */
package com.server.auditor.ssh.client.synchronization.api.models.user

import com.google.gson.annotations.SerializedName

/** The account as it stands after its team trial was given up, and its team, if it still has one. */
class DowngradeBulkAccountResponse(@SerializedName("bulk_account") val bulkAccount: BulkAccount?) {
    /**
     * Without SerializedName, Gson reads the JSON keys account and team by these names.
     */
    class BulkAccount(val account: Account?, val team: Team?)

    /**
     * The now value and the period bounds stay as the server's strings and are not parsed.
     */
    class Account(
        @SerializedName("plan_type") val planType: String,
        val now: String,
        @SerializedName("user_type") val userType: String,
        @SerializedName("current_period") val currentPeriod: Period?,
        @SerializedName("authorized_features") val authorizedFeatures: AuthorizedFeatures?,
        @SerializedName("expired_screen_type") val expiredScreenType: String?,
        @SerializedName("pro_mode") val proMode: Boolean,
    )

    class Period(val from: String, val until: String)

    /**
     * Null when the server omits the flag.
     */
    class AuthorizedFeatures(@SerializedName("show_create_team_promotions") val showCreateTeamPromotions: Boolean?)

    /**
     * The id, name and owner properties take their JSON keys from their own names.
     */
    class Team(
        val id: Long,
        val name: String,
        val owner: String,
        @SerializedName("is_owner") val isOwner: Boolean,
        @SerializedName("slots_count") val slotsCount: Int,
    )
}
