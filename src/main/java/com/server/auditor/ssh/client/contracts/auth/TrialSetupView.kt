package com.server.auditor.ssh.client.contracts.auth

import moxy.MvpView

/** The step after sign-up that asks whether keys and identities are synced. */
interface TrialSetupView : MvpView {
    fun initView()
    fun finishTrialSetup(result: Boolean)
    fun onSetupDismissed()
}
