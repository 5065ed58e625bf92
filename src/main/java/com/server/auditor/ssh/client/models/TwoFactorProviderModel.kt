package com.server.auditor.ssh.client.models

/** A two-factor provider in the list to choose from: its id, icon, name and description. */
class TwoFactorProviderModel(val id: Long, val iconRes: Int, val nameRes: Int, val descriptionRes: Int)
