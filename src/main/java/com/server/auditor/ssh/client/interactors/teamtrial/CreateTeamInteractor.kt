/*
 * Creates a team trial, stores the team locally and then shares one group with it. createTeam
 * posts the company name and, optionally, an encrypted team key. After a success, storeTeam writes
 * the plan, name, owner and key into App storage. shareGroup then picks or creates the group and
 * runs GroupSharingInteractor on the main thread. Each outcome ends in one Callback method.
 */
package com.server.auditor.ssh.client.interactors.teamtrial

import com.google.gson.JsonObject
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.contracts.teamtrial.CreateTeamTrialSharingData
import com.server.auditor.ssh.client.database.models.GroupDBModel
import com.server.auditor.ssh.client.fragments.hostngroups.HostGroupsFragment
import com.server.auditor.ssh.client.group.GroupSharingInteractor
import com.server.auditor.ssh.client.support.FullSyncWaiter
import com.server.auditor.ssh.client.support.team.TeamKeyRepository
import com.server.auditor.ssh.client.synchronization.retrofit.RetrofitHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.security.SecureRandom

/**
 * Starts the account's team trial on the account API under the company's name (with the team's key
 * encrypted for the account, which the API hands to the account's other devices), stores the team
 * (plan, name, owner, the team's key) and then shares the chosen group with it.
 */
class CreateTeamInteractor(
    private val sharingData: CreateTeamTrialSharingData,
    private val callback: Callback
) {
    interface Callback {
        fun onTeamCreated(sharingGroupId: Long)
        fun onOffline()
        fun onError()
        fun onThrottled(seconds: Int?)
    }

    suspend fun createTeam(withTeamKey: Boolean) {
        // An existing team key is reused; otherwise a new key of 32 bytes is taken from
        // SecureRandom. When withTeamKey is false no key is made, and encrypted_team_key is added
        // as a JSON null.
        val teamKey = if (withTeamKey) App.getInstance().teamEncryptionKey ?: ByteArray(32).also { SecureRandom().nextBytes(it) } else null
        val response = try {
            val body = JsonObject().apply {
                addProperty("name", sharingData.companyName)
                addProperty("encrypted_team_key", teamKey?.let(TeamKeyRepository()::encrypt))
            }
            RetrofitHelper.getAccountRestInterface().createTeamTrial(RetrofitHelper.getAuthorization(), body)
        } catch (e: IOException) {
            callback.onOffline()
            return
        }
        val team = response.body()
        when {
            // The 429 check comes before isSuccessful, so throttling takes precedence. A
            // Retry-After of "30" gives 30, while a missing or non-numeric header gives null.
            response.code() == 429 -> callback.onThrottled(response.headers()["Retry-After"]?.toIntOrNull())
            !response.isSuccessful || team == null -> callback.onError()
            else -> {
                // The team is stored before the group is shared, so a failed share still leaves
                // the team stored locally and reports onError.
                storeTeam(team, teamKey)
                shareGroup()
            }
        }
    }

    private fun storeTeam(team: JsonObject, teamKey: ByteArray?) {
        val app = App.getInstance()
        app.setPlanType(team["plan_type"].asString)
        app.setPlanExpiringDays(team["expiring_days"].asLong)
        app.setTeamName(team["team_name"].asString)
        app.preferences.edit().putBoolean("key_is_team_owner", true).apply()
        app.keyValueStorage.putByteArray("748E6B79153F6CA3F8284B15EA7ECD", team["owner"].asString.toByteArray())
        // The plain key is stored only when one was made, and the server received only its
        // encrypted form.
        teamKey?.let { app.keyValueStorage.putByteArray("team_encryption_key", it) }
    }

    /** The new-group path carries no group (-1) but the name to give the group that it makes. */
    private suspend fun shareGroup() {
        val holder = AppHolder.getInstance()
        // The value -1 marks the new-group path. addItem inserts a group named sharingGroupName,
        // and its returned id is the one that is shared and reported.
        val groupId = if (sharingData.sharingGroupId != -1L) sharingData.sharingGroupId
            else holder.groupDBAdapter.addItem(GroupDBModel(sharingData.sharingGroupName))
        withContext(Dispatchers.Main) {
            GroupSharingInteractor(HostGroupsFragment(), holder.groupDBAdapter, FullSyncWaiter(holder.syncServiceHelper), Dispatchers.IO,
                object : GroupSharingInteractor.SharingCallbacks {
                    override fun onFail() = callback.onError()
                    override fun onShared() = callback.onTeamCreated(groupId)
                }).shareGroup(longArrayOf(groupId))
        }
    }
}
