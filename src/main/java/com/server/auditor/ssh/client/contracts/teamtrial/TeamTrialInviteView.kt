package com.server.auditor.ssh.client.contracts.teamtrial

import moxy.MvpView
import moxy.viewstate.strategy.alias.OneExecution

/** The screen that invites colleagues to a team trial by its invitation link. */
interface TeamTrialInviteView : MvpView {
    @OneExecution
    fun finish()
}
