package com.server.auditor.ssh.client.contracts.auth

import com.server.auditor.ssh.client.views.ViewStateCommands
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

/** Implements TrialSetupView by recording each call as a command, as LoginViewState does. */
class TrialSetupViewState : ViewStateCommands<TrialSetupView>(), TrialSetupView {
    override fun initView() = command("initView", AddToEndSingleTagStrategy::class.java) { it.initView() }
    override fun finishTrialSetup(result: Boolean) =
        command("finishTrialSetup", OneExecutionStateStrategy::class.java) { it.finishTrialSetup(result) }
    override fun onSetupDismissed() = command("onSetupDismissed", OneExecutionStateStrategy::class.java) { it.onSetupDismissed() }
}
