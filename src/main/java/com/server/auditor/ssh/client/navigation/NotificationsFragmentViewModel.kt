/*
 * Keeps the notifications screen's state as a StateFlow: Loading while a fetch runs, then Success
 * with the fetched list or, on failure, the list shown before. The screen registers itself through
 * onViewCreated, and fetches run on each resume and swipe. Action clicks are routed by the deep
 * link's part after "://". An action run on the API drives the button's progress state and, when
 * it succeeds, drops the notification from the list.
 */
package com.server.auditor.ssh.client.navigation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.server.auditor.ssh.client.app.AppComponent
import com.server.auditor.ssh.client.support.api.ApiResult
import com.server.auditor.ssh.client.support.state.NotificationsState
import com.server.auditor.ssh.client.widget.ProgressButton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Lists the account's notifications and runs their actions: a new-crypto notification opens the
 * migration, a survey opens the survey, any other action (a team's request for access) runs on
 * the account API with the button showing its progress.
 */
class NotificationsFragmentViewModel : ViewModel(), NotificationsPresenter {
    /**
     * Shared interactor from AppComponent; its refresh also pushes the list to the events the
     * drawer's badge observes.
     */
    private val interactor = AppComponent.notificationsInteractor
    private val state = MutableStateFlow<NotificationsState>(NotificationsState.Loading)
    /**
     * Null until onViewCreated; action clicks are ignored while it is null.
     */
    private var view: NotificationsPresenter.View? = null

    override val notifications: StateFlow<NotificationsState> = state

    override fun onViewCreated(view: NotificationsPresenter.View) {
        this.view = view
    }

    override fun onResume() = refresh()

    override fun onSwipeToRefreshGesture() = refresh()

    /**
     * The list on screen, or empty while Loading or before the first Success.
     */
    private fun shown(): List<InAppNotification> = (state.value as? NotificationsState.Success)?.notifications.orEmpty()

    private fun refresh() {
        // Taken before the state turns Loading, since shown() would then return empty and a failed
        // fetch would blank the list.
        val shown = shown()
        state.value = NotificationsState.Loading
        viewModelScope.launch {
            val result = interactor.refresh()
            if (result !is ApiResult.Success) view?.showNetworkErrorMessage()
            // A failed fetch shows the error and keeps, for example, the three notifications
            // listed before rather than an empty list.
            state.value = NotificationsState.Success((result as? ApiResult.Success)?.value ?: shown)
        }
    }

    override fun onActionButtonClicked(notification: InAppNotification, actionId: Int?) {
        val view = view ?: return
        // Only the text after "://" is compared, so any scheme matches; a null deep link or an
        // unknown path falls to performAction, and a survey with no action id gets type 0.
        when (notification.deeplink?.substringAfter("://")) {
            "migrate-to-new-crypto" -> view.openNewCryptoMigration(notification.id)
            "team-survey" -> view.openTeamSurveyScreen(notification.id, actionId ?: 0, notification.title, notification.description)
            else -> performAction(view, notification, actionId)
        }
    }

    private fun performAction(view: NotificationsPresenter.View, notification: InAppNotification, actionId: Int?) {
        // Found by data-class equality; -1 when the notification is not in the shown list.
        val position = shown().indexOf(notification)
        view.hideErrorMessageForNotification(position)
        view.updateNotificationButtonStateById(notification.id, ProgressButton.State.INDETERMINATE)
        viewModelScope.launch {
            when (interactor.performAction(notification, actionId)) {
                is ApiResult.Success -> {
                    view.updateNotificationButtonStateById(notification.id, ProgressButton.State.COMPLETE)
                    // The interactor also refreshes its own events after success, but this list
                    // changes only by removing the notification.
                    state.value = NotificationsState.Success(shown() - notification)
                }
                is ApiResult.NetworkError -> {
                    view.updateNotificationButtonStateById(notification.id, ProgressButton.State.DEFAULT)
                    view.showNetworkErrorMessage()
                }
                is ApiResult.Error -> {
                    view.updateNotificationButtonStateById(notification.id, ProgressButton.State.DEFAULT)
                    view.showErrorMessageForNotification(position)
                }
            }
        }
    }
}
