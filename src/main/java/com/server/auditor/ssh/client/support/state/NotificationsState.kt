package com.server.auditor.ssh.client.support.state

import com.server.auditor.ssh.client.navigation.InAppNotification

/** What the notifications screen shows: a refresh in progress, or the account's notifications. */
sealed class NotificationsState {
    object Loading : NotificationsState()

    class Success(val notifications: List<InAppNotification>) : NotificationsState()
}
