package com.server.auditor.ssh.client.app

import com.server.auditor.ssh.client.support.api.ApiResult
import com.server.auditor.ssh.client.support.team.TeamInteractor
import com.server.auditor.ssh.client.synchronization.retrofit.RetrofitHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** Requests of the account API whose answers go into the app's shared state. */
class ApiClient(private val teamInteractor: TeamInteractor) {
    private val scope = CoroutineScope(SupervisorJob() + AppComponent.provideDispatcher())

    /** Lists the current team's members into the team interactor and keeps the team's name. */
    fun requestTeamMembersList() {
        scope.launch {
            val result = ApiResult.of({ RetrofitHelper.getAccountRestInterface().getTeamMembers(RetrofitHelper.getAuthorization()) }) {
                App.getInstance().teamName = it["team_name"].asString
                it.getAsJsonArray("results").map { member ->
                    val item = member.asJsonObject
                    TeamInteractor.TeamMember(item["id"].asLong, item["email"].asString, item["is_online"].asBoolean, null)
                }
            }
            if (result is ApiResult.Success) teamInteractor.setTeamMembers(result.value)
        }
    }
}
