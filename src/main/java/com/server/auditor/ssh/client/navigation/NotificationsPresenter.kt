/*
 * Contract between the notifications screen and NotificationsFragmentViewModel: the screen
 * collects the state flow and reports lifecycle and clicks, and the presenter calls back through
 * View.
 */
package com.server.auditor.ssh.client.navigation

import com.server.auditor.ssh.client.support.state.NotificationsState
import com.server.auditor.ssh.client.widget.ProgressButton
import kotlinx.coroutines.flow.Flow

/** The notifications screen's logic, and what it asks of the screen. */
interface NotificationsPresenter {
    val notifications: Flow<NotificationsState>

    fun onViewCreated(view: View)
    fun onResume()
    fun onSwipeToRefreshGesture()
    fun onActionButtonClicked(notification: InAppNotification, actionId: Int?)

    interface View {
        fun openTeamSurveyScreen(id: Int, surveyType: Int, title: String, description: String)
        fun openNewCryptoMigration(notificationId: Int)
        fun showNetworkErrorMessage()
        // Positions are indexes in the shown list; the view model passes -1 when the notification
        // is not listed.
        fun showErrorMessageForNotification(position: Int)
        fun hideErrorMessageForNotification(position: Int)
        fun updateNotificationButtonStateById(notificationId: Int, buttonState: ProgressButton.State)
    }
}
