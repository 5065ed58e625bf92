package com.server.auditor.ssh.client.navigation.notifications.newcrypto

import com.server.auditor.ssh.client.navigation.TransparentStatusBarActivity

/** The host of the new-crypto screens; the notifications work fills it. */
class NewCryptoActivity : TransparentStatusBarActivity()
