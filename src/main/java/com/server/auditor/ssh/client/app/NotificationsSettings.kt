package com.server.auditor.ssh.client.app

/** Whether the drawer shows the notification bells; on unless the user turned them off. */
class NotificationsSettings(private val repository: InsensitiveKeyValueRepository) {
    fun isEnabled(): Boolean = repository.getString("notifications_enabled", "true") != "false"
}
