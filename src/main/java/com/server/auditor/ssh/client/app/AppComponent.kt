/*
 * Serves the app's shared objects through companion members. The Gson and the lazy stores are
 * built once and then kept. The helpers and repositories are created anew on every call. The team
 * interactor and the sync helpers are looked up on the current AppHolder at each call, so they
 * follow that holder when it is replaced.
 */
package com.server.auditor.ssh.client.app

import com.google.gson.Gson
import com.server.auditor.ssh.client.navigation.ForcedActionsStore
import com.server.auditor.ssh.client.navigation.NotificationsInteractor
import com.server.auditor.ssh.client.support.team.SharedDataRepository
import com.server.auditor.ssh.client.support.team.TeamInteractor
import com.server.auditor.ssh.client.support.team.TeamKeyRepository
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper
import com.server.auditor.ssh.client.synchronization.TeamHelper
import com.server.auditor.ssh.client.synchronization.retrofit.AccountRestInterface
import com.server.auditor.ssh.client.synchronization.retrofit.RetrofitHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Hands out the app's shared services: the dispatcher for blocking work, the JSON converter, the
 * factory of the REST clients and the stores built on the app's state.
 */
class AppComponent {
    companion object {
        /**
         * One converter shared by the lazy stores below and by provideGson.
         */
        private val gson = Gson()

        /**
         * Built on first read, which requires App.init to have run, because it reads
         * App.getInstance(). After that the same store is returned even if the app state is
         * rebuilt.
         */
        val forcedActionsStore: ForcedActionsStore by lazy {
            ForcedActionsStore(App.getInstance().insensitiveKeyValueRepository, gson)
        }

        /**
         * This is a getter and not a cached value. Each read asks AppHolder.getInstance(), so a
         * replaced holder yields its own interactor.
         */
        @JvmStatic
        val teamInteractor: TeamInteractor get() = AppHolder.getInstance().teamInteractor

        @JvmStatic
        val notificationsInteractor: NotificationsInteractor by lazy { NotificationsInteractor(gson) }

        @JvmStatic
        val notificationsSettings: NotificationsSettings by lazy {
            NotificationsSettings(App.getInstance().insensitiveKeyValueRepository)
        }

        /**
         * Blocking work runs on the IO pool. getBackgroundDispatcher and dispatcher hand out the
         * same dispatcher.
         */
        fun provideDispatcher(): CoroutineDispatcher = Dispatchers.IO

        fun provideGson(): Gson = gson

        fun provideApiClientFactory(): RetrofitHelper = RetrofitHelper

        /** The sync manager, one per database holder. */
        fun getSyncHelper(): SyncServiceHelper = AppHolder.getInstance().syncServiceHelper

        /**
         * A new TeamHelper on each call. The two repositories below are likewise created fresh
         * every time.
         */
        fun getTeamHelper(): TeamHelper = TeamHelper()

        /**
         * Ends in AppHolder.getSyncServiceHelper, so it returns the same helper as getSyncHelper
         * for the current holder.
         */
        fun getSyncManager(): SyncServiceHelper = AppHolder.getInstance().syncManager

        fun getTeamKeyRepository(): TeamKeyRepository = TeamKeyRepository()

        fun getSharedDataRepository(): SharedDataRepository = SharedDataRepository()

        fun getBackgroundDispatcher(): CoroutineDispatcher = Dispatchers.IO

        /** The account API's client for the account's own changes (e-mail, password, two-factor). */
        fun changeUsernameApi(): AccountRestInterface = RetrofitHelper.getAccountRestInterface()

        /**
         * Also a new Config on each read. Its host check reads the Retrofit base URL at call time.
         */
        val serviceLocatorConfig: App.Config get() = App.getConfig()

        val dispatcher: CoroutineDispatcher get() = provideDispatcher()
    }
}
