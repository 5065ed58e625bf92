/*
 * Drives the new-crypto flow: screen buttons call in here, and each step pushes or replaces a
 * Screen on the ScreenStack through the current MainView. Submitting calls enableNewCrypto on the
 * account API on AppComponent's dispatcher; success marks the app migrated, performs the
 * originating notification's first action and calls showHome, while a network error shows the
 * offline screen and other errors the oops screen.
 */
package com.server.auditor.ssh.client.navigation.notifications.newcrypto

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.AppComponent
import com.server.auditor.ssh.client.support.api.ApiResult
import com.server.auditor.ssh.client.synchronization.retrofit.RetrofitHelper
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The new-crypto screens: the intro, the choice (enable now or read how it works), the warning,
 * then the submit that enables the new encryption on the account API. No network shows the
 * offline screen, any other failure the oops screen; both retry, and closing them offers a retry
 * or later. An account that already has it sees the error screen.
 */
class NewCryptoViewModel : ViewModel(), NewCryptoPresenter {
    private val screenStack = ScreenStack()
    /**
     * Replaced on each onMainViewCreated, since the view model outlives a recreated activity; null
     * until the first one.
     */
    private var mainView: NewCryptoPresenter.MainView? = null
    private var actionId = -1
    private var enabling = false
    /**
     * Set after the first failure, so later failures replace the top screen rather than push
     * another.
     */
    private var errorShown = false

    override fun onMainViewCreated(view: NewCryptoPresenter.MainView, actionId: Int) {
        mainView = view
        this.actionId = actionId
        // A true result ends setup here, so neither the migrated check nor the reset to the root
        // screen runs.
        if (screenStack.showTopIfAny(view)) return
        if (App.getInstance().isNewCryptoMigrated) {
            screenStack.replaceStack(view, Screen.ErrorScreen.INSTANCE)
        } else {
            screenStack.resetToRoot(view)
        }
    }

    private fun push(screen: Screen) {
        mainView?.let { screenStack.pushScreen(it, screen) }
    }

    override fun onBackPressed() {
        mainView?.let { screenStack.popScreen(it) }
    }

    override fun onMainContinueClick() = push(Screen.ChooseScreen.INSTANCE)

    override fun onChooseEnableClick() = push(Screen.WarningScreen.INSTANCE)

    override fun onChooseInfoClick() = push(Screen.CreateScreen.INSTANCE)

    override fun onInfoClick() = onBackPressed()

    override fun onWarningContinueClick() = push(Screen.SubmitScreen.INSTANCE)

    override fun onEnableNewEncryptionClick() {
        if (enabling) return
        enabling = true
        viewModelScope.launch {
            val result = withContext(AppComponent.provideDispatcher()) {
                ApiResult.of({ RetrofitHelper.getAccountRestInterface().enableNewCrypto(RetrofitHelper.getAuthorization(), JsonObject()) }) { }
            }
            // Cleared before the view check, so a result arriving with no view still allows the
            // next try.
            enabling = false
            val view = mainView ?: return@launch
            when (result) {
                is ApiResult.Success -> {
                    App.getInstance().setNewCryptoMigrated(true)
                    retireNotification()
                    screenStack.refreshView(view)
                    screenStack.showHome(view)
                }
                is ApiResult.NetworkError -> showError(view, Screen.OfflineScreen.INSTANCE)
                is ApiResult.Error -> showError(view, Screen.OopsScreen.INSTANCE)
            }
        }
    }

    /** The notification that asked for the migration has been answered. */
    private suspend fun retireNotification() {
        val interactor = AppComponent.notificationsInteractor
        // Nothing happens when no current notification has id actionId, as with -1; otherwise its
        // first action's id, or null when it has none, is performed.
        interactor.getNotificationEvents().value?.notifications?.find { it.id == actionId }?.let {
            interactor.performAction(it, it.actions?.firstOrNull()?.id)
        }
    }

    private fun showError(view: NewCryptoPresenter.MainView, screen: Screen) {
        // Trace: a failed submit pushes the offline screen; closing it replaces it with the retry
        // screen; a failed retry then replaces that with the oops screen, so one error screen sits
        // on the stack.
        if (errorShown) screenStack.replaceTop(view, screen) else screenStack.pushScreen(view, screen)
        errorShown = true
    }

    override fun onCloseErrorScreen() {
        mainView?.let { screenStack.replaceTop(it, Screen.RetryScreen.INSTANCE) }
    }

    override fun onLaterClick() {
        mainView?.let { screenStack.showHome(it) }
    }

    override fun onOfflineErrorViewCreated(view: NewCryptoPresenter.OfflineErrorView) = view.bindButtons()

    override fun onOopsErrorViewCreated(view: NewCryptoPresenter.OopsErrorView) = view.bindButtons()
}
