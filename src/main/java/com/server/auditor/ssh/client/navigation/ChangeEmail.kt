package com.server.auditor.ssh.client.navigation

import androidx.fragment.app.Fragment

/** A screen of the account screen; the account-screen work fills it. */
class ChangeEmail : Fragment()
