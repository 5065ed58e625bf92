package com.server.auditor.ssh.client.fragments.auth.screens

import androidx.fragment.app.Fragment

/** The base of the sign-in screens, over which the in-app message router shows nothing. */
open class AuthScreenFragment : Fragment()
