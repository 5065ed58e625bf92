package com.server.auditor.ssh.client.synchronization

import android.os.Bundle
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.AppComponent
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.crypto.AesKeyCipher
import com.server.auditor.ssh.client.crypto.CipherWrapper
import com.server.auditor.ssh.client.crypto.EncryptionParams
import com.server.auditor.ssh.client.crypto.PassthroughCipher
import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkModelFullData
import com.server.auditor.ssh.client.synchronization.merge.BulkDataMergeService
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeChainHosts
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeGroups
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeHosts
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeIdentities
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeKnownHosts
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeMultiKeys
import com.server.auditor.ssh.client.synchronization.merge.BulkMergePortKnockings
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeProxies
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeRule
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeSharedSshConfigIdentities
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeSharedTelnetConfigIdentities
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeSnippetHosts
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeSnippets
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeSshConfigIdentities
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeSshConfigs
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeSshKeys
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeTagHosts
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeTags
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeTelnetConfigIdentities
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeTelnetConfigs
import com.server.auditor.ssh.client.synchronization.retrofit.RetrofitHelper
import retrofit2.Response
import java.io.IOException
import java.net.SocketTimeoutException

/**
 * Does one sync: sends this device's changes (while sync is on), then asks the account API for the
 * account's data and merges the answer locally. A refused upload is handled as the sync's answer.
 * The first sync after log-in sends nothing: its merge first takes the rows made here before log-in
 * that the account already holds as the account's; the rest go with the next sync. When the log-in's
 * team setup moved the personal data into the team, that first sync then shares every row and the
 * next one sends them.
 */
class SyncIntentService(private val app: App = App.getInstance()) {
    enum class MergeType { FirstMerge, DefaultMerge }

    /** Returns the answer's HTTP status, -1 when the API cannot be reached and -100 when it does not answer in time. */
    fun sync(action: String, eventData: Bundle): Int {
        val apiKey = app.apiKey ?: return -1
        val authorization = "ApiKey ${apiKey.username}:${apiKey.authorization}"
        return try {
            val response = (if (app.isSyncEnabled && action != "action_get_first_bulk") upload(authorization) else null)
                ?: RetrofitHelper.getSyncRestInterface().getBulk(authorization).execute()
            SyncServiceHelper.onKeyRefused(response)
            BulkResponseHandler(app.insensitiveKeyValueRepository).handleBulkResponse(action, response, eventData).also {
                if (action == "action_get_first_bulk" && it in 200..299 && app.preferences.getBoolean("team_setup_move_personal_data", false)) {
                    app.preferences.edit().remove("team_setup_move_personal_data").apply()
                    AppHolder.getInstance().syncedAdapters.forEach { adapter -> adapter.shareAll() }
                    AppHolder.getInstance().syncServiceHelper.startFullSync()
                }
            }
        } catch (e: SocketTimeoutException) {
            -100
        } catch (e: IOException) {
            -1
        }
    }

    /** Sends each type's changes in the merge order, so that what a row points to is sent first; returns a refusal, if any. */
    private fun upload(authorization: String): Response<BulkModelFullData>? {
        for (service in uploadServices()) {
            val response = service.upload { RetrofitHelper.getSyncRestInterface().postBulk(authorization, it).execute() }
            if (response != null && !response.isSuccessful) return response
        }
        return null
    }

    /** The merges of the types this device sends; keys, identities and their config links only while identities are synced. */
    private fun uploadServices(): List<BulkDataMergeService<*>> {
        val remote = CipherWrapper(PassthroughCipher(EncryptionParams()), app.remoteEncryptionKey)
        val team = CipherWrapper(AesKeyCipher(EncryptionParams()), app.teamEncryptionKey)
        val syncHelper = AppComponent.getSyncHelper()
        val identitySynced = SyncServiceHelper.isIdentitySynced()
        return with(AppHolder.getAppComponent()) {
            listOfNotNull(
                BulkMergeSshKeys(remote, team, sshKeyDBAdapter, syncHelper).takeIf { identitySynced },
                BulkMergeIdentities(remote, team, sshKeyDBAdapter, identityDBAdapter, syncHelper).takeIf { identitySynced },
                BulkMergeSnippets(remote, team, snippetDBAdapter, syncHelper),
                BulkMergeProxies(remote, team, proxyDBAdapter, identityDBAdapter, syncHelper),
                BulkMergeSshConfigs(remote, team, proxyDBAdapter, snippetDBAdapter, sshConfigDBAdapter, identityDBAdapter, syncHelper),
                BulkMergeTelnetConfigs(remote, team, telnetConfigDBAdapter, identityDBAdapter, syncHelper),
                BulkMergeGroups(remote, team, sshConfigDBAdapter, telnetConfigDBAdapter, groupDBAdapter, syncHelper, AppComponent.getTeamHelper()),
                BulkMergeHosts(remote, team, hostDBAdapter, sshConfigDBAdapter, telnetConfigDBAdapter, groupDBAdapter, syncHelper),
                BulkMergePortKnockings(remote, team, portKnockingDBAdapter, hostDBAdapter, syncHelper),
                BulkMergeRule(remote, team, hostDBAdapter, ruleDBAdapter, syncHelper),
                BulkMergeTags(remote, team, tagDBAdapter, syncHelper),
                BulkMergeTagHosts(remote, team, tagHostDBAdapter),
                BulkMergeSnippetHosts(remote, team, snippetHostDBAdapter),
                BulkMergeChainHosts(remote, team, chainHostDBAdapter, sshConfigDBAdapter, hostDBAdapter),
                BulkMergeKnownHosts(remote, team, knownHostDBAdapter, syncHelper),
                BulkMergeSshConfigIdentities(remote, team, sshConfigIdentityDBAdapter, sshConfigDBAdapter, identityDBAdapter).takeIf { identitySynced },
                BulkMergeTelnetConfigIdentities(remote, team, telnetConfigIdentityDBAdapter, telnetConfigDBAdapter, identityDBAdapter).takeIf { identitySynced },
                BulkMergeSharedSshConfigIdentities(remote, team, sharedSshConfigIdentityDBAdapter, sshConfigDBAdapter, identityDBAdapter),
                BulkMergeSharedTelnetConfigIdentities(remote, team, sharedTelnetConfigIdentityDBAdapter, telnetConfigDBAdapter, identityDBAdapter),
                BulkMergeMultiKeys(remote, team, multiKeyDBAdapter, syncHelper),
            )
        }
    }
}
