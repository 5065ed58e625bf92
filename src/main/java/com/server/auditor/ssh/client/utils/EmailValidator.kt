package com.server.auditor.ssh.client.utils

import android.util.Patterns

/** The e-mail address check: one local part, an @ and a dotted domain. */
object EmailValidator {
    @JvmStatic
    fun isValid(email: String?): Boolean = email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()
}
