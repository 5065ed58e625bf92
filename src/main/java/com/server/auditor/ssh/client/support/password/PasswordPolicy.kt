package com.server.auditor.ssh.client.support.password

import com.server.auditor.ssh.client.app.App

/**
 * The account's password rules: with the app's password checks on, a new password must be strong
 * enough (the sign-up's strength score); an account with credentials proves its password before
 * its e-mail changes.
 */
class PasswordPolicy(private val app: App) {
    fun isEnabled(): Boolean = app.isPasswordBreachCheckEnabled

    fun isPasswordRequired(): Boolean = app.apiKey != null
}
