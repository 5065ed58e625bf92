package com.server.auditor.ssh.client.navigation

/** The screen that downgrades a team trial to a personal account; the teams work fills it. */
class DowngradeToPersonalActivity : TransparentStatusBarActivity()
