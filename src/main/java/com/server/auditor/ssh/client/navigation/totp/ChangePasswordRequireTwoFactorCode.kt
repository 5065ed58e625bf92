package com.server.auditor.ssh.client.navigation.totp

import androidx.fragment.app.Fragment

/** The two-factor code step of a change on the account screen; the account-screen work fills it. */
class ChangePasswordRequireTwoFactorCode : Fragment()
