package com.server.auditor.ssh.client.synchronization.retrofit

import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkModelFullData
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeactivateTeamRequestBody
import com.server.auditor.ssh.client.synchronization.api.models.user.DowngradeBulkAccountResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** The logged-in account's team-trial calls; the client sends the account's credentials with each. */
interface AuthSyncRestInterface {
    /** The data shared in the account's team, to be turned into the account's own. */
    @GET("api/v1/team/trial/deactivate/")
    suspend fun requestUserSharedDataForDeactivate(): BulkModelFullData

    /** Gives the team trial up, sending the shared data back as the account's own. */
    @POST("api/v1/team/trial/deactivate/")
    suspend fun postDeactivateTeamTrial(@Body body: DeactivateTeamRequestBody): DowngradeBulkAccountResponse
}
