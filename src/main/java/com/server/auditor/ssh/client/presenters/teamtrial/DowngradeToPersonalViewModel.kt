/*
 * Runs the switch from a team trial to a personal account for a screen that implements
 * DowngradeContract. onCreate and onRetryClicked launch startDowngrade in viewModelScope.
 * startDowngrade shows progress, then on a background dispatcher fetches the shared data,
 * re-encrypts it with the V5 or V3 bulk converter, and posts it through deactivateTeamTrial. On
 * success the server's account reply is written into preferences and key-value storage and the
 * view gets onDowngradeCompleted; a failure switches the view to the offline or oops screen.
 * mainView is set in onCreate and read by the back, close and retry handlers, so onCreate must run
 * first.
 */
package com.server.auditor.ssh.client.presenters.teamtrial

import androidx.core.content.edit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.AppComponent
import com.server.auditor.ssh.client.crypto.AesKeyCipher
import com.server.auditor.ssh.client.crypto.CipherWrapper
import com.server.auditor.ssh.client.crypto.EncryptionParams
import com.server.auditor.ssh.client.crypto.PassthroughCipher
import com.server.auditor.ssh.client.crypto.converters.BulkV3Converter
import com.server.auditor.ssh.client.crypto.converters.BulkV5Converter
import com.server.auditor.ssh.client.fragments.hostngroups.HostGroupsFragment
import com.server.auditor.ssh.client.presenters.teamtrial.DowngradeContract.MainView
import com.server.auditor.ssh.client.presenters.teamtrial.DowngradeContract.OfflineView
import com.server.auditor.ssh.client.presenters.teamtrial.DowngradeContract.OopsView
import com.server.auditor.ssh.client.presenters.teamtrial.DowngradeContract.ProgressView
import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkModelFullData
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeactivateTeamRequestBody
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeactivateTeamTerminalObjects
import com.server.auditor.ssh.client.synchronization.api.models.user.DowngradeBulkAccountResponse
import com.server.auditor.ssh.client.synchronization.retrofit.RetrofitHelper
import com.server.auditor.ssh.client.utils.CallbackUtils
import com.server.auditor.ssh.client.utils.analytics.AnalyticsTracker
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.net.SocketTimeoutException

class DowngradeToPersonalViewModel : ViewModel(), DowngradeContract {
    /**
     * Assigned only in onCreate. As a lateinit it throws UninitializedPropertyAccessException if
     * onBackPressed, onCloseButtonClicked or onRetryClicked runs before that.
     */
    private lateinit var mainView: MainView

    /**
     * Throws IllegalStateException when there is no API key or the key has no authorization.
     * startDowngrade catches this as a generic Throwable, so it leads to the oops or offline view
     * after a connection check, not straight to the offline view.
     */
    private suspend fun fetchSharedData(): BulkModelFullData {
        val keys = App.getInstance().getApiKey()
        if (keys?.authorization == null) throw IllegalStateException("Apikey is incorrect")
        val restInterface = RetrofitHelper.getAuthSyncRestInterface(keys)
        return restInterface.requestUserSharedDataForDeactivate()
    }

    /**
     * Builds the request for the V3 crypto path. Each wrapper gets a fresh default
     * EncryptionParams: the AES one is paired with the team key and the passthrough one with the
     * remote key. Every group, host, identity, proxy, snippet, SSH config and tag is then run
     * through BulkV3Converter. Telnet configs are not converted on this path.
     */
    private fun reEncryptV3(fullData: BulkModelFullData): DeactivateTeamRequestBody {
        val appDbCipher = App.getInstance().teamEncryptionKey
        val netDbCipher = App.getInstance().remoteEncryptionKey
        val aesCipherWrapper = CipherWrapper(AesKeyCipher(EncryptionParams()), appDbCipher)
        val passTroughCipherWrapper = CipherWrapper(PassthroughCipher(EncryptionParams()), netDbCipher)
        val bulkConverter = BulkV3Converter(aesCipherWrapper, passTroughCipherWrapper)
        val terminalDeactivateTeamRequest = with(fullData) {
            val groups = groups.map { bulkConverter.convertGroup(it) }
            val hosts = hosts.map { bulkConverter.convertHost(it) }
            val identities = sshIdentities.map { bulkConverter.convertIdentity(it) }
            val proxies = proxies.map { bulkConverter.convertProxy(it) }
            val snippets = snippets.map { bulkConverter.convertSnippet(it) }
            val ssh = sshConfigs.map { bulkConverter.convertSshConfig(it) }
            val tags = tags.map { bulkConverter.convertTag(it) }

            // Arguments are positional, so their order must match the
            // DeactivateTeamTerminalObjects constructor. Every slot not filled from fullData,
            // including the telnet slot here, is sent as an empty list.
            DeactivateTeamTerminalObjects(
                groups,
                ssh,
                emptyList(),
                hosts,
                identities,
                emptyList(),
                tags,
                emptyList(),
                emptyList(),
                proxies,
                snippets,
                emptyList(),
                emptyList(),
                emptyList(),
                emptyList(),
            )
        }
        return DeactivateTeamRequestBody(terminalDeactivateTeamRequest)
    }

    /**
     * Same as reEncryptV3 but with BulkV5Converter, and telnetConfigs are converted into the third
     * slot. For example, 3 hosts and 2 telnet configs give 3 converted hosts and 2 converted
     * telnet configs here. reEncryptV3 would send the same 3 hosts but an empty telnet list.
     */
    private fun reEncryptV5(fullData: BulkModelFullData): DeactivateTeamRequestBody {
        val appDbCipher = App.getInstance().teamEncryptionKey
        val netDbCipher = App.getInstance().remoteEncryptionKey
        val aesCipherWrapper = CipherWrapper(AesKeyCipher(EncryptionParams()), appDbCipher)
        val passTroughCipherWrapper = CipherWrapper(PassthroughCipher(EncryptionParams()), netDbCipher)
        val bulkConverter = BulkV5Converter(aesCipherWrapper, passTroughCipherWrapper)
        val terminalDeactivateTeamRequest = with(fullData) {
            val groups = groups.map { bulkConverter.convertGroup(it) }
            val hosts = hosts.map { bulkConverter.convertHost(it) }
            val identities = sshIdentities.map { bulkConverter.convertIdentity(it) }
            val proxies = proxies.map { bulkConverter.convertProxy(it) }
            val snippets = snippets.map { bulkConverter.convertSnippet(it) }
            val ssh = sshConfigs.map { bulkConverter.convertSshConfig(it) }
            val telnet = telnetConfigs.map { bulkConverter.convertTelnetConfig(it) }
            val tags = tags.map { bulkConverter.convertTag(it) }

            DeactivateTeamTerminalObjects(
                groups,
                ssh,
                telnet,
                hosts,
                identities,
                emptyList(),
                tags,
                emptyList(),
                emptyList(),
                proxies,
                snippets,
                emptyList(),
                emptyList(),
                emptyList(),
                emptyList(),
            )
        }
        return DeactivateTeamRequestBody(terminalDeactivateTeamRequest)
    }

    private suspend fun deactivateTeamTrial(body: DeactivateTeamRequestBody) {
        val appComponent = AppComponent
        // Sync is cancelled before the request is sent; the team key and shared data are cleared
        // only once the server has taken it, so a request that throws leaves them for a retry.
        appComponent.getSyncManager().cancelSync()

        val keys = App.getInstance().getApiKey()
        // With no authorization, this returns without posting or clearing anything, and
        // startDowngrade still calls onDowngradeCompleted.
        if (keys?.authorization == null) return

        val async = RetrofitHelper.getAuthSyncRestInterfaceWithoutSerializeNulls(keys)
        // If this call throws, the clears and preference writes below never run, and the exception
        // reaches the catch blocks in startDowngrade.
        val response: DowngradeBulkAccountResponse = async.postDeactivateTeamTrial(body)
        appComponent.getTeamKeyRepository().clear()
        appComponent.getSharedDataRepository().clear()
        val preferences = App.getInstance().getPreferences()

        // The core-ktx edit applies all puts and removes together after the block ends. When the
        // response has no bulkAccount or account, the block does nothing and the stored values
        // stay as they were.
        preferences.edit {
            response.bulkAccount?.account?.let { bulkAccount ->
                App.getInstance().setPlanType(bulkAccount.planType)
                putString("key_account_now", bulkAccount.now)
                putString("key_account_user_type", bulkAccount.userType)

                bulkAccount.currentPeriod?.run {
                    putString("key_user_account_period_from", from)
                    putString("key_user_account_period_until", until)
                } ?: run {
                    remove("key_user_account_period_from")
                    remove("key_user_account_period_until")
                }

                // A null showCreateTeamPromotions leaves the stored promo flag untouched, while a
                // missing authorizedFeatures object removes it.
                bulkAccount.authorizedFeatures?.run {
                    showCreateTeamPromotions?.let {
                        putBoolean("authorized_feature_show_create_team_promo", it)
                    }
                    remove("authorized_feature_show_presence_effect")
                } ?: remove("authorized_feature_show_create_team_promo")

                // Сохранять тип экрана
                bulkAccount.expiredScreenType?.let {
                    putString("expired_screen_type", it)
                } ?: remove("expired_screen_type")

                val team = response.bulkAccount?.team
                // Exactly one of this block and the team == null block below runs. A team writes
                // its name, owner, owner flag, slot count and analytics id; no team removes those
                // entries from both stores and clears the analytics team id.
                team?.let { team ->
                    App.getInstance().keyValueStorage.run {
                        putByteArray("7465616D5F696E666F5F6E616D65", team.name.toByteArray())
                        putByteArray("7465616D5F696E666F5F6F776E6572", team.owner.toByteArray())
                    }
                    putBoolean("key_is_team_owner", team.isOwner)
                    putInt("team_slots_count", team.slotsCount)
                    AnalyticsTracker.getInstance().setTeamId(team.id)
                }

                if (team == null) {
                    App.getInstance().keyValueStorage.run {
                        remove("7465616D5F696E666F5F6E616D65")
                        remove("7465616D5F696E666F5F6F776E6572")
                        remove("7465616D5F72656D6F74655F656E6372797074696F6E5F6B6579")
                        remove("7465616D5F6F776E65725F7075626C69635F6B6579")
                    }
                    remove("key_is_team_owner")
                    remove("team_slots_count")
                    AnalyticsTracker.getInstance().clearTeamId()
                }

                // Pro mode is set after the plan type and team data, and only when an account came
                // back in the response.
                App.getInstance().setProMode(bulkAccount.proMode)
            }
        }
        HostGroupsFragment().reloadData()
    }

    /**
     * Runs once from onCreate and again for each retry, and each run fetches and re-encrypts from
     * scratch. The view calls after withContext run back on the viewModelScope dispatcher, not the
     * background one.
     */
    private suspend fun startDowngrade(view: MainView) {
        try {
            view.showProgressView()
            val v = AppComponent.getBackgroundDispatcher()
            withContext(v) {
                val fullData = fetchSharedData()
                // The flag is read on every run, so the converter chosen can differ between a
                // failed attempt and a later retry.
                val body = if (App.getInstance().isCryptoV5Enabled()) {
                    reEncryptV5(fullData)
                } else {
                    reEncryptV3(fullData)
                }
                deactivateTeamTrial(body)
            }
            view.onDowngradeCompleted()
        } catch (e: SocketTimeoutException) {
            Timber.d(e)
            view.showOfflineView()
        } catch (throwable: Throwable) {
            Timber.d(throwable)
            CallbackUtils.checkConnection { isConnected ->
                if (isConnected) {
                    view.showOopsView()
                } else {
                    view.showOfflineView()
                }
            }
        }
    }

    override fun onCreate(view: MainView) {
        mainView = view
        viewModelScope.launch { startDowngrade(view) }
    }

    override fun onBackPressed() {
        mainView.closeScreen()
    }

    override fun onCloseButtonClicked() {
        mainView.closeScreen()
    }

    override fun onRetryClicked() {
        // Starts a fresh run against the view saved by onCreate, repeating the fetch, the
        // re-encryption and the post.
        viewModelScope.launch { startDowngrade(mainView) }
    }

    /**
     * The progress, offline and oops sub-views each call back here once created. The view model
     * only tells each one to initialize itself and holds no reference to it.
     */
    fun onProgressViewCreated(view: ProgressView) {
        view.initProgressView()
    }

    fun onOfflineViewCreated(view: OfflineView) {
        view.initOfflineView()
    }

    fun onOopsViewCreated(view: OopsView) {
        view.initOopsView()
    }
}
