package com.server.auditor.ssh.client.synchronization.api.models.user

import com.google.gson.annotations.SerializedName
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey
import java.io.Serializable

/**
 * The account API's answer to a log-in: the API key, the account and its team, whether the account
 * waits for its team to be set up, and the server's proof that it knows the password verifier.
 */
class AuthResponseModel(
    @SerializedName("api_key") val apiKey: ApiKey?,
    @SerializedName("bulk_account") val bulkAccountResponse: BulkAccountResponse,
    @SerializedName("team_setup_required") val isTeamSetupRequired: Boolean = false,
    @SerializedName("server_proof") val serverProof: String? = null,
) : Serializable

class BulkAccountResponse(
    @SerializedName("account") val account: AccountResponse?,
    @SerializedName("team") val team: TeamResponse? = null,
) : Serializable

/** The account's team: its name, whether the account owns it, its owner's e-mail, and the team's key encrypted with the account's key. */
class TeamResponse(
    @SerializedName("name") val name: String,
    @SerializedName("is_owner") val isOwner: Boolean,
    @SerializedName("owner") val owner: String?,
    @SerializedName("encrypted_key") val encryptedKey: String?,
) : Serializable

class AccountResponse(
    @SerializedName("plan_type") val planType: String,
    @SerializedName("user_id") val userId: Int,
    @SerializedName("expired_screen_type") val expiredScreenType: String? = null,
    @SerializedName("expiring_days") val expiringDays: Long = 0,
) : Serializable
