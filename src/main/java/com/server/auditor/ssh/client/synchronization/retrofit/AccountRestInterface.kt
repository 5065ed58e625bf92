/*
 * Declares the account API's HTTP calls for Retrofit, which RetrofitHelper builds against the
 * account API's base address. Every call is a suspend function, and all but getTeamMemberPage
 * return Response<JsonObject>. That way HTTP error statuses come back as values to inspect rather
 * than as exceptions, and callers build and read the untyped JSON bodies. The sign-up, log-in,
 * password-reset and single-sign-on calls send no Authorization header. Every other call takes one
 * as a parameter, in the form RetrofitHelper.getAuthorization builds.
 */
package com.server.auditor.ssh.client.synchronization.retrofit

import com.google.gson.JsonObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The account API's sign-up, log-in and password-reset calls, and the logged-in account's
 * notifications, team members and invitations, feedback, encryption and profile, its e-mail, password and
 * two-factor changes, e-mail verification and log-out; bodies and answers are JSON.
 */
interface AccountRestInterface {
    /**
     * The JsonObject body is written by the Gson converter that RetrofitHelper adds, because the
     * scalars converter handles only strings, primitives and their boxed forms.
     */
    @POST("api/v1/signup/")
    suspend fun signUp(@Body body: JsonObject): Response<JsonObject>

    @POST("api/v1/login/session/")
    suspend fun startLoginSession(@Body body: JsonObject): Response<JsonObject>

    @POST("api/v1/login/")
    suspend fun login(@Body body: JsonObject): Response<JsonObject>

    @POST("api/v1/login/legacy/")
    suspend fun legacyLogin(@Body body: JsonObject): Response<JsonObject>

    @POST("api/v1/password/reset/")
    suspend fun resetPassword(@Body body: JsonObject): Response<JsonObject>

    @POST("api/v1/sso/")
    suspend fun authenticateSingleSignOn(@Body body: JsonObject): Response<JsonObject>

    /** Answers 426 when the API no longer accepts the app's version. */
    @GET("api/v1/notifications/")
    suspend fun getNotifications(@Header("Authorization") authorization: String, @Header("X-App-Version") appVersion: String): Response<JsonObject>

    /**
     * id fills the {id} path segment, so id 42 posts to api/v1/notifications/42/action/.
     */
    @POST("api/v1/notifications/{id}/action/")
    suspend fun performNotificationAction(@Header("Authorization") authorization: String, @Path("id") id: Int, @Body body: JsonObject): Response<JsonObject>

    /**
     * Returns the raw response, whereas getTeamMemberPage reads the same path into a typed page.
     */
    @GET("api/v1/team/members/")
    suspend fun getTeamMembers(@Header("Authorization") authorization: String): Response<JsonObject>

    @POST("api/v1/team/trial/")
    suspend fun createTeamTrial(@Header("Authorization") authorization: String, @Body body: JsonObject): Response<JsonObject>

    @POST("api/v1/team/setup/")
    suspend fun finishTeamSetup(@Header("Authorization") authorization: String, @Body body: JsonObject): Response<JsonObject>

    @GET("api/v1/team/invitation-link/")
    suspend fun getInvitationLink(@Header("Authorization") authorization: String): Response<JsonObject>

    @POST("api/v1/team/invite/")
    suspend fun inviteTeamMember(@Header("Authorization") authorization: String, @Body body: JsonObject): Response<JsonObject>

    /**
     * A single path serves this team setting; the body decides what is set.
     */
    @POST("api/v1/team/forced-2fa/")
    suspend fun setTeamForcedTwoFactor(@Header("Authorization") authorization: String, @Body body: JsonObject): Response<JsonObject>

    /** The same list, read as a page of members; a refusal throws. */
    @GET("api/v1/team/members/")
    suspend fun getTeamMemberPage(@Header("Authorization") authorization: String): TeamMemberPageResponse

    @POST("api/v1/feedback/")
    suspend fun sendFeedback(@Header("Authorization") authorization: String, @Body body: JsonObject): Response<JsonObject>

    @POST("api/v1/account/new-crypto/")
    suspend fun enableNewCrypto(@Header("Authorization") authorization: String, @Body body: JsonObject): Response<JsonObject>

    @GET("api/v1/account/profile/")
    suspend fun getProfile(@Header("Authorization") authorization: String): Response<JsonObject>

    @POST("api/v1/account/change-email/")
    suspend fun changeEmail(@Header("Authorization") authorization: String, @Body body: JsonObject): Response<JsonObject>

    @POST("api/v1/account/change-password/")
    suspend fun changePassword(@Header("Authorization") authorization: String, @Body body: JsonObject): Response<JsonObject>

    @POST("api/v1/account/2fa/enable/")
    suspend fun enableTwoFactor(@Header("Authorization") authorization: String, @Body body: JsonObject): Response<JsonObject>

    @POST("api/v1/account/2fa/disable/")
    suspend fun disableTwoFactor(@Header("Authorization") authorization: String, @Body body: JsonObject): Response<JsonObject>

    @POST("api/v1/account/verify-email/")
    suspend fun requestVerifyEmail(@Header("Authorization") authorization: String, @Body body: JsonObject): Response<JsonObject>

    /**
     * Logout needs the current Authorization value, and RetrofitHelper.getAuthorization gives an
     * empty string once no API key is held, so this call has to go out before the local
     * credentials are cleared.
     */
    @POST("api/v1/logout/")
    suspend fun logout(@Header("Authorization") authorization: String, @Body body: JsonObject): Response<JsonObject>
}
