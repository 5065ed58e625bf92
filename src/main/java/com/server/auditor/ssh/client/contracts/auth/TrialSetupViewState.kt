package com.server.auditor.ssh.client.contracts.auth

import com.server.auditor.ssh.client.views.ViewStateCommands

/** Implements TrialSetupView by recording each call as a command, as LoginViewState does. */
class TrialSetupViewState : ViewStateCommands<TrialSetupView>(), TrialSetupView {
    override fun initView() = keep("initView") { it.initView() }
    override fun finishTrialSetup(result: Boolean) =
        once("finishTrialSetup") { it.finishTrialSetup(result) }
    override fun onSetupDismissed() = once("onSetupDismissed") { it.onSetupDismissed() }
}
