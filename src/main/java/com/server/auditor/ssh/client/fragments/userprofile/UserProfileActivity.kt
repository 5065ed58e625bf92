package com.server.auditor.ssh.client.fragments.userprofile

import com.server.auditor.ssh.client.navigation.TransparentStatusBarActivity

/** The account screen's host; the account-screen work fills it. */
class UserProfileActivity : TransparentStatusBarActivity()
